/*
 * Holds three TextView references for a row with three text fields.
 */
package com.mitalix.porraliga;

import android.widget.TextView;

class TextViewHolder {
	public TextView firstText;
	public TextView secondText;
	public TextView thirdText;
}
