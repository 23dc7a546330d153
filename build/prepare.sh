#!/usr/bin/env bash
# Does what the Android build does before javac: unpacks the AARs that Maven copied into
# target/aars, links their resources with the app's into target/resources.ap_ with aapt2, and
# generates the R classes of the libraries. The app's own R is the checked-in R.java: the ids it
# holds are pinned with --stable-ids, so the built resource table agrees with it.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP=com.alvifen.passwordmanager
mkdir -p $T/classes $T/test-classes $T/aars/x $T/res
rm -rf $T/generated-sources/r

resources=()
assets=(-A src/main/assets)
packages=()
for aar in $T/aars/test/*.aar; do
  name=$(basename "$aar" .aar)
  out=$T/aars/x/$name
  classes=$T/test-classes
  [ -e $T/aars/main/$name.aar ] && classes=$T/classes
  if [ ! -d "$out" ]; then
    unzip -q -o "$aar" -d "$out"
    [ -f "$out/classes.jar" ] && unzip -q -o "$out/classes.jar" -d $classes
    for jar in "$out"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d $classes; done
    if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
      aapt2 compile --dir "$out/res" -o "$out.zip"
    fi
  fi
  [ $classes = $T/classes ] || continue
  [ -f "$out.zip" ] && resources+=(-R "$out.zip")
  [ -d "$out/assets" ] && assets+=(-A "$out/assets")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)")
done

aapt2 compile --dir src/main/res -o $T/res/app.zip

# The checked-in R.java becomes the stable-ids file: "package:type/name = 0x7f......".
awk -v app=$APP '
  /public static final class [A-Za-z]+/ { for (i = 1; i <= NF; i++) if ($i == "class") type = $(i + 1); next }
  type != "" && type != "styleable" && /public static final int [A-Za-z0-9_]+ *= *0x/ {
    name = $5; value = $7; sub(/;.*/, "", value)
    if (type == "style") gsub(/_/, ".", name)
    print app ":" type "/" name " = " value
  }' src/main/java/com/alvifen/passwordmanager/R.java > $T/res/stable-ids.txt

extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -I $FRAMEWORK --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${resources[@]}" -R $T/res/app.zip "${assets[@]}" \
  --stable-ids $T/res/stable-ids.txt --java $T/generated-sources/r --extra-packages "$extra" \
  -o $T/resources.ap_
rm -f $T/generated-sources/r/com/alvifen/passwordmanager/R.java

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP
EOF
