#!/bin/bash
# Unpacks each AAR in $1 (classes onto the class path $2) and links the app's resources with aapt:
# R classes into $3, the resource package into $4, and Robolectric's test_config.properties into $5.
set -e
aars=$1 classes=$2 gen=$3 apk=$4 testclasses=$5
base=$(cd "$(dirname "$0")/.." && pwd)
res=() pkgs=()
mkdir -p "$classes" "$gen" "$testclasses/com/android/tools"
cd "$aars"
for aar in *.aar; do
  d=${aar%.aar}
  rm -rf "$d" && mkdir "$d" && (cd "$d" && unzip -q "../$aar")
  [ -f "$d/classes.jar" ] && (cd "$classes" && unzip -qo "$aars/$d/classes.jar" -x 'META-INF/*' || [ $? = 11 ])
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$apk" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$apk" "$base/src/main/AndroidManifest.xml" \
  > "$testclasses/com/android/tools/test_config.properties"
