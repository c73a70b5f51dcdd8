#!/bin/bash
# Makes /tmp/gen, the inputs of the compile-check tools beside this file (fixpoint.py, mkr.sh,
# mtest.sh, testfix.py, snap.sh); run from the project root after one `mvn generate-sources`.
set -e
G=/tmp/gen; mkdir -p $G; ROOT=$(pwd)
sed 's|<includeTypes>aar</includeTypes>||' pom.xml > $G/pom.xml
(cd $G && mvn -q -o dependency:build-classpath -f pom.xml -Dmdep.outputFile=$G/cpall.txt -Dmdep.includeScope=compile \
  && mvn -q -o dependency:build-classpath -f pom.xml -Dmdep.outputFile=$G/cptest.txt -Dmdep.includeScope=test) >/dev/null
(tr ':' '\n' < $G/cpall.txt | grep '\.jar$'; ls ~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/*.jar) | paste -sd: > $G/cp.txt
rm -rf $G/aarclasses && cp -a target/classes $G/aarclasses    # AAR classes only: right after generate-sources
(cd src/main/java && find . -name 'R$*.java' | sed 's|^\./||' | grep -v '^com/lib/request/'; echo com/model/creative/launcher/SettingDialogClickListener.2.java) > $G/always.txt
sed -n 's|.*<app.extra.packages>\(.*\)</app.extra.packages>.*|\1|p' pom.xml > $G/extra_pkgs.txt
for d in target/aars/*/; do d=${d%/}; n=${d##*/}; if [ -s $d/R.txt ] && [ -d target/aar-res/$n ]; then
  sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1; fi; done | paste -sd: | tr -d '\n' > $G/aar_pkgs.txt
cp build/tools/*.py build/tools/*.sh $G/
echo "ready: python3 $G/fixpoint.py --out DIR --try PATH… ; FP_ROOT=… python3 $G/fixpoint.py --write"
