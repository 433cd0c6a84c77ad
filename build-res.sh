#!/bin/bash
# Build step (pom.xml, generate-sources): unpacks the AARs that maven-dependency-plugin copied,
# puts their classes on the class path (target/classes), runs Debian's aapt once over the app's
# and the AARs' resources (R for the app and for each AAR package), tells Robolectric where they
# are, and makes the server stand-in's certificate for the app's https hosts.
set -e
cd "$(dirname "$0")"
T=$PWD/target
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=(-S src/main/res)
pkgs=()
for aar in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/classes" -x 'META-INF/*'
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  -F "$T/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.mitalix.porraliga
P
[ -f "$T/server.jks" ] || keytool -genkeypair -alias server -keyalg RSA -validity 3650 \
  -dname CN=football-pool.example -ext SAN=dns:football-pool.example,dns:servidor.example,dns:server.example,dns:api.example,dns:apuestas.example,dns:betting-league.example -keystore "$T/server.jks" \
  -storepass changeit -keypass changeit -noprompt
