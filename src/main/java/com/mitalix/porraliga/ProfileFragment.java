/*
 * Shows the user's profile picture, name, position and points, and lets the user replace the
 * picture from the camera or the gallery. The picture's bitmap belongs to the host activity
 * through BitmapHolder, which is taken in onAttach, read in onActivityCreated and replaced in
 * onActivityResult. For each new picture, onActivityResult shows it, hands it to the holder and
 * writes a JPEG copy into the app cache directory, whose File is kept in photoFile. Request codes
 * 0 and 1 tell camera results from gallery results.
 */
package com.mitalix.porraliga;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rey.material.widget.Button;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ProfileFragment extends Fragment {
	
	/**
	 * Assigned in onActivityCreated. decodeSampledBitmap uses its current width and height as the
	 * target size.
	 */
	CircleImageView profileImage;
	/**
	 * The cache JPEG of the most recent picture. It is null when the temp file could not be
	 * created.
	 */
	File photoFile;
	/**
	 * Compared with the requestCode in onActivityResult to pick the camera branch.
	 */
	int cameraRequestCode = 0;
	/**
	 * Compared with the requestCode in onActivityResult to pick the gallery branch.
	 */
	int galleryRequestCode = 1;
	/**
	 * Rows of the photo source dialog, each a label with a system menu icon.
	 */
	final TeamItem[] photoOptions = new TeamItem[] {new TeamItem("Foto", android.R.drawable.ic_menu_camera), new TeamItem("Galería", android.R.drawable.ic_menu_gallery)};
	BitmapHolder bitmapHolder;
	
	final void showPhotoOptions() {
		
		TeamSpinnerAdapter spinnerAdapter = new TeamSpinnerAdapter(this, getActivity(),android.R.layout.select_dialog_item, android.R.id.text1, photoOptions);
		
		// The chosen row is handled by PhotoOptionClickListener and Cancel by
		// DismissClickListener, and both get this fragment.
		new AlertDialog.Builder(getActivity()).setTitle("Añadir Foto").setAdapter(spinnerAdapter, new PhotoOptionClickListener(this))
	   .setNegativeButton("Cancelar", new DismissClickListener(this)).show();
	}
	
	
	public Bitmap decodeSampledBitmap(String pathName) {

		  BitmapFactory.Options options = new BitmapFactory.Options();
		  // The first decode reads only the image size into options and yields no pixels.
		  options.inJustDecodeBounds = true;
		  Bitmap bm = BitmapFactory.decodeFile(pathName, options);

		  int w = profileImage.getWidth(); 
		  int h = profileImage.getHeight();

		  // The sample size is the smaller of the two image-to-view ratios, at least 1, rounded
		  // down to a power of two. For example, a 4000x3000 image for a 200x200 view gives ratios
		  // 20 and 15, then 15, then 8. Using the smaller ratio and rounding down keeps the
		  // decoded image at least as large as the view in both dimensions when the image is
		  // larger.
		  int scale = (int) Math.max(1, Math.min((double)options.outWidth/(double)w, (double)options.outHeight/(double)h));
		  scale = (int)Math.pow(2, Math.floor(Math.log(scale)/Math.log(2)));
		  options.inJustDecodeBounds = false;
		  options.inSampleSize = scale;
		  options.inPurgeable = true; 
		  // Retry loop. scale is doubled before each attempt, but inSampleSize is updated only
		  // after an OutOfMemoryError, so the first try uses the computed value and each retry
		  // uses the next power of two (8, then 16, and so on). The loop ends once a bitmap is
		  // returned or scale passes 256. A decode that returns null without an error repeats at
		  // the same sample size.
		  do {
			  try{
				  Log.d("tag", "scaleFactor: " + scale);
				  scale *= 2;
				  bm = BitmapFactory.decodeFile(pathName, options);
			  }
			  catch (OutOfMemoryError e){
				  options.inSampleSize = scale;
				  Log.d("tag", "OutOfMemoryError: " + e.toString());
			  }
		  } while (bm == null && scale <= 256);  
		  // Null when every attempt failed. The gallery branch of onActivityResult then leaves the
		  // current picture as it was.
		  if(bm == null){
			  return null;
		  }
		  else{
			  return bm;
		  }
	}


	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and return the layout
		if(container==null){
			// Without a container no view is created, so getView() in onActivityCreated has
			// nothing to search.
			return null;
		}
		else{
			RelativeLayout infoUsuario = (RelativeLayout)inflater.inflate(R.layout.info_usuario, container, false);			
			return infoUsuario;
		}
    }

	 /**
	  * Resolves a content URI to a file path by reading the MediaStore DATA column of the first
	  * row returned. managedQuery leaves the cursor's lifecycle to the activity.
	  */
	 public String getRealPathFromUri(Uri contentUri, Activity activity) {
		    String[] proj = { MediaStore.Images.Media.DATA };
		    Cursor cursor = activity.managedQuery(contentUri, proj, null, null, null);
		    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		    cursor.moveToFirst();
		    return cursor.getString(column_index);
		}
	 
	 @Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data) 
	    {
	        super.onActivityResult(requestCode, resultCode, data);
	        switch(resultCode) 
	        {
		        // Any result code other than Activity.RESULT_OK does nothing.
		        case Activity.RESULT_OK:
		            if (requestCode == cameraRequestCode) 
		            { 
		            	// The camera branch searches only the top level of external storage for
		            	// "temp.jpg". A directory that cannot be listed counts as empty.
		            	final File sdcard = new File(Environment.getExternalStorageDirectory().toString());
		            	
		            	// Si no se encuentra temp.jpg se usa el propio directorio
		            	File temp = sdcard;
		            	File[] candidates = sdcard.listFiles();
		            	for(File candidate : candidates != null ? candidates : new File[0]) 
		            	{
		            		if(candidate.getName().equals("temp.jpg")) 
		            		{
		            			temp = candidate;
		            			break;
		            		}
		            	}
		            	try 
		            	{
		                    Bitmap bmpPic;
		                    
		                    BitmapFactory.Options opt = new BitmapFactory.Options();
		                    
		                    // Any exception from decoding through the JPEG save is caught by the
		                    // outer catch. This skips the later steps without stopping the
		                    // fragment.
		                    bmpPic = AppUtils.decodeBitmapFile(temp,getActivity().getApplicationContext()); 
		                    profileImage.setImageBitmap(bmpPic);
		                    bitmapHolder.setBitmap(bmpPic);
		                    
		                    
		                    //Guardar el bitmap en temporal
		                    File path = getActivity().getApplicationContext().getCacheDir();
		                    File tempBitmap = null;
		                    try {
		                    	// Each pick creates a new uniquely named temp file in the cache
		                    	// directory, so earlier copies are not overwritten.
		                    	tempBitmap = File.createTempFile("temp", ".jpg", path);
		                    } catch (IOException e) {
		                    	e.printStackTrace();
		                    }
		                    photoFile = tempBitmap;
		                    
		                    FileOutputStream fOut;
		                    try {
		                    	// If createTempFile failed, tempBitmap is null here. The resulting
		                    	// exception is caught by the catch for Exception, so no copy is
		                    	// written.
		                    	fOut = new FileOutputStream(tempBitmap);
		                    	
		                    	// The copy is re-encoded as JPEG at quality 85, whatever format
		                    	// the source had.
		                    	bmpPic.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
		                    	fOut.flush();
		                    	fOut.close();
		                    } catch (FileNotFoundException e) {
		                    	e.printStackTrace();
		                    } catch (IOException e) {
		                    	e.printStackTrace();
		                    } catch (Exception e){
		                    	e.printStackTrace();
		                    }

		            	} catch (Exception e) {
		                    e.printStackTrace();
		                }
		            } 
		            else if (requestCode == galleryRequestCode) 
		            {
		            	Uri selectedImage = data.getData();
		            	
						// The gallery result URI is turned into a local path and decoded at a size
						// suited to the profile image view.
						String tempPath = getRealPathFromUri(selectedImage, getActivity());
						
						BitmapFactory.Options opt = new BitmapFactory.Options();
						
						Bitmap bm = decodeSampledBitmap(tempPath);
						// A pick that can't be decoded (no local file, e.g. a cloud item) leaves the
						// photo as it was.
						if (bm == null) break;
						
						
						//Guardar el bitmap en temporal
						File path = getActivity().getApplicationContext().getCacheDir();
						File tempBitmap = null;
						try {
							tempBitmap = File.createTempFile("temp", ".jpg", path);
						} catch (IOException e) {
							e.printStackTrace();
						}
						try {
							
							FileOutputStream fOut;
								fOut = new FileOutputStream(tempBitmap);
								
								
								bm.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
								fOut.flush();
								fOut.close();
							
							
						} catch (IOException e) {
							e.printStackTrace();
						} 
						// photoFile is set even when temp file creation failed, in which case it
						// becomes null.
						photoFile = tempBitmap;
						profileImage.setImageBitmap(bm);
						bitmapHolder.setBitmap(bm);
		            }
		        break;
	        }
	    }
	 
	 @Override 
	    public void onAttach(Activity activity) 
	    {
	        super.onAttach(activity);
	        try 
	        {
	        	// The host activity must implement BitmapHolder. Otherwise attaching fails with a
	        	// ClassCastException that carries the activity's description.
	        	bitmapHolder = (BitmapHolder)activity;
	        } 
	        catch (ClassCastException e) 
	        {
	            throw new ClassCastException(activity.toString() + " must implement OnUserChangeListener");
	        }
	        
	    }
	    
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		 super.onActivityCreated(savedInstanceState);		 
		 // Views are looked up here rather than in onCreateView, and profileImage must be set
		 // before any result arrives because onActivityResult writes to it.
		 profileImage = (CircleImageView)getView().findViewById(R.id.imgUsuario);
		 TextView userName = (TextView)getView().findViewById(R.id.textUsuarioData);
		 TextView userPosition = (TextView)getView().findViewById(R.id.textPosicionData);
		 TextView userPoints = (TextView)getView().findViewById(R.id.textPuntosData);
		 
		 Button butCambiarImaguen = (Button)getView().findViewById(R.id.buttonChangeImg);
		 Button butCerrarSesión = (Button)getView().findViewById(R.id.butFinalizarSesion);
		 
		 // Shows the bitmap held by the activity, so a recreated fragment shows the last chosen
		 // picture again.
		 profileImage.setImageBitmap(bitmapHolder.getBitmap());
		 butCambiarImaguen.setOnClickListener(new PhotoButtonListener(this));
		 
		 userName.setText(MainActivityMaterial.userName);
		 
		 // -1 in MainActivityMaterial's position or points means no value, and it is shown as
		 // empty text, not "-1".
		 if(MainActivityMaterial.position!=-1){
			 userPosition.setText( Integer.toString(MainActivityMaterial.position));
		 }
		 else{
			 userPosition.setText("");
		 }
		 if(MainActivityMaterial.points!=-1){
			 userPoints.setText( Integer.toString(MainActivityMaterial.points));
		 }
		 else{
			 userPoints.setText("");
		 }
		
		 
		 butCerrarSesión.setOnClickListener(new LogoutClickListener(this));
	 }
	
	@Override
    public void onDestroyView() {
        super.onDestroyView();
    }
	
	    
}
