#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): puts the classes of every AAR on the class path
# and has aapt make R (for the app's three R packages and each AAR's) and target/resources.ap_.
set -euo pipefail
FRAMEWORK_RES="${1:-/usr/share/android-framework-res/framework-res.apk}"
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"
res_args=()
packages="com.talsato.gartarex.duoban:com.gartarex.ksbk.baseprojectlib"
for aar in "$T"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
  fi
  # Robolectric's own AARs (androidx.test) belong to the tests' class path only.
  case "$name" in androidx.test.*) classes="$T/test-classes" ;; *) classes="$T/classes" ;; esac
  mkdir -p "$classes"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done
rm -rf "$T/classes/META-INF" "$T/test-classes/META-INF"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$packages"
# The assets join the package by jar, as aapt refuses asset names outside ASCII (the emoji's 结果).
if [ -d src/main/assets ]; then LC_ALL=C.UTF-8 jar uf0M "$T/resources.ap_" -C src/main assets; fi
