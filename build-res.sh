#!/bin/bash
# Run by Maven (exec-maven-plugin, phase generate-sources) in the project folder.
# In:  target/aars-main.txt, target/aars-test.txt: ':'-separated AAR paths, in dependency
#      order, written by maven-dependency-plugin:build-classpath.
# Out: AAR classes unpacked into target/classes (test-only AARs: target/test-classes),
#      R.java for the app and for every library package in target/generated-sources/r,
#      the compiled resources in target/resources.ap_, and
#      target/test-classes/com/android/tools/test_config.properties, which tells Robolectric
#      where they are.
#      Also target/apklibs.txt (apklib paths): their src/ is copied into
#      target/generated-sources/r, their res/ goes to aapt (see below).
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt > /dev/null || [ ! -f "$FRAMEWORK" ]; then
  echo "build-res.sh: needs Debian's aapt and android-framework-res:" \
       "apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

rm -rf "$T/aars" "$T/generated-sources/r"
mkdir -p "$T/aars" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

res=(-S src/main/res)   # with aapt the first -S wins, so the app's own res comes first
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
pkgs=()
ressums=()
n=0
for kind in main test; do
  out=$T/classes
  if [ "$kind" = test ]; then out=$T/test-classes; fi
  aars=()
  IFS=: read -ra aars < "$T/aars-$kind.txt" || true
  for aar in "${aars[@]}"; do
    n=$((n + 1))   # numbered: two AARs may share a file name (android.arch.{core,lifecycle}:runtime-1.1.1)
    d=$T/aars/$n-$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
    done
    # a res/ that is a byte-identical copy of one already added is left out (androidx core and
    # coordinatorlayout 1.0.0 = support-compat and coordinatorlayout 28.0.0): aapt1 rejects the
    # second definition of their enum/flag attrs ("already defined with incompatible format").
    # The package still gets its R (below), with the same IDs.
    if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f | head -n1)" ]; then
      sum=$(cd "$d/res" && find . -type f -print0 | sort -z | xargs -0 sha1sum | sha1sum | cut -c1-40)
      if [[ " ${ressums[*]-} " != *" $sum "* ]]; then res+=(-S "$d/res"); ressums+=("$sum")
      else echo "build-res.sh: $d/res duplicates an earlier res/, left out of aapt"; fi
    fi
    # a library whose R.txt is not empty has code that reads <its package>.R
    if [ -s "$d/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
    fi
  done
done
# apklibs (old Android library zips: AndroidManifest.xml, src/, res/, libs/), listed in
# target/apklibs.txt: their Java sources go into the generated source root (javac compiles them
# with the app), their res/ into aapt, their package into --extra-packages. Their libs/*.jar are
# NOT used (ViewPagerIndicator ships a 2012 android-support-v4.jar; support 28 has those classes).
apklibs=()
if [ -s "$T/apklibs.txt" ]; then IFS=: read -ra apklibs < "$T/apklibs.txt" || true; fi
for apklib in "${apklibs[@]}"; do
  n=$((n + 1))
  d=$T/aars/$n-$(basename "$apklib" .apklib)
  unzip -qo "$apklib" -d "$d"
  if [ -d "$d/src" ]; then cp -r "$d/src/." "$T/generated-sources/r/"; fi
  # android-all (unlike the SDK's android.jar) has LinearLayout's hidden
  # `protected boolean hasDividerBeforeChildAt(int)`, which IcsLinearLayout's private method of the
  # same name may not "override" (javac: weaker access). Renaming the private one keeps its meaning.
  ics=$T/generated-sources/r/com/viewpagerindicator/IcsLinearLayout.java
  if [ -f "$ics" ]; then sed -i 's/\bhasDividerBeforeChildAt\b/vpiHasDividerBeforeChildAt/g' "$ics"; fi
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
echo "aapt --extra-packages $extra"

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK" \
  "${res[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.zs.cw.event
PROPS
