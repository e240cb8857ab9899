#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to TARGET/aars: its classes go into TARGET/classes, and its
# resources are linked with the app's by Debian's aapt into R sources (R_DIR) and
# TARGET/resources.ap_, which Robolectric loads (src/test/resources/com/android/tools).
set -euo pipefail
target=$1
r_dir=$2
cd "$(dirname "$0")"
mkdir -p "$target/classes" "$target/aar" "$r_dir"
res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$target/classes"
    fi
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(printf "%s\n" "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$r_dir" --extra-packages "$extra" -F "$target/resources.ap_"
