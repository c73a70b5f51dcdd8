#!/bin/sh
# usage: mkr.sh OUTDIR  — runs aapt on /work/main's res into OUTDIR/r (R.java of every package) and OUTDIR/resources.ap_
set -e
OUT=$1; ROOT=${FP_ROOT:-/work/main}; rm -rf "$OUT/r"; mkdir -p "$OUT/r"
S=""; for d in $(ls -d $ROOT/target/aar-res/* | sort); do S="$S -S $d"; done
cd $ROOT
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $S -I /usr/share/android-framework-res/framework-res.apk -I $ROOT/target/aapt-shim.apk --extra-packages "$(cat /tmp/gen/aar_pkgs.txt):$(cat /tmp/gen/extra_pkgs.txt)" -J "$OUT/r" -F "$OUT/resources.ap_" 2>&1 | grep -v '^ResourceType W\|^warning: Package not found' || true
test -f "$OUT/r/com/model/creative/launcher/R.java"
