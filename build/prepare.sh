#!/usr/bin/env bash
# Unpacks the support library's AARs (copied to target/android-libs by maven-dependency-plugin)
# onto the class path, then runs aapt once to make R for the app and for each AAR package and the
# resource table (target/resources.ap_) that Robolectric reads.
set -euo pipefail
T=target
LIBS=$T/android-libs
EXPLODED=$T/aars
GEN=$T/generated-sources/r
mkdir -p "$T/classes" "$T/test-classes" "$EXPLODED" "$GEN"

res_args=()
packages=()
for lib in "$LIBS"/*; do
  name=$(basename "$lib")
  case "$name" in
    *.aar)
      dir="$EXPLODED/${name%.aar}"
      if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -qo "$lib" -d "$dir"
      fi
      # androidx.test:monitor is only for Robolectric's test run.
      dest=$T/classes
      case "$name" in androidx.test.*) dest=$T/test-classes ;; esac
      [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$dest" -x 'META-INF/*'
      if [ "$dest" = "$T/classes" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
      fi
      ;;
    *.jar)
      unzip -qo "$lib" -d "$T/classes" -x 'META-INF/*'
      ;;
  esac
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$GEN" -F "$T/resources.ap_"
