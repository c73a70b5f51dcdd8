#!/bin/sh
# usage: mtest.sh PART TESTCLASS[,TESTCLASS2] TESTDIR [TRYPATH...]
#   copies /work/main (or $SRCROOT) (without target/) to /tmp/gen/parts/PART/tree, so the run sees one consistent state,
#   and runs `mvn test -Dtest=TESTCLASS` there in the build folder /tmp/gen/parts/PART/target, with only
#   the tests under src/test/java/TESTDIR. The main sources are the current build plus the TRYPATHs
#   (files or folders under src/main/java); whatever fails to compile is left out for this run
#   (printed as "left out:" with its errors), so other parts' unfinished files can't break it.
set -e
PART=$1; TESTS=$2; TDIR=$3; shift 3
P=/tmp/gen/parts/$PART; mkdir -p $P; rm -rf $P/tests $P/tree; mkdir -p $P/tests/$TDIR $P/tree
(cd ${SRCROOT:-/work/main} && tar --exclude=./.git --exclude=./target -cf - .) | (cd $P/tree && tar xf -)
mkdir -p $P/tree/target; for d in aar-res aapt-shim.apk; do ln -sfn /work/main/target/$d $P/tree/target/$d; done
cp -r $P/tree/src/test/java/$TDIR/. $P/tests/$TDIR/
mkdir -p $P/tests/android/app/wallpaper && cp $P/tree/src/test/java/android/app/wallpaper/*.java $P/tests/android/app/wallpaper/ 2>/dev/null || true
FP_ROOT=$P/tree python3 /tmp/gen/fixpoint.py --out $P --auto --try "$@" | grep -v '^compiled' || true
cd $P/tree
mvn -o -q test -Dbuild.dir=$P/target -Dexcludes.file=$P/excluded.txt -Dtest.src=$P/tests -Dtest="$TESTS" -Dsurefire.failIfNoSpecifiedTests=false 2>&1 | grep -v 'WARN: Android SDK 3[67]' | tail -60
