#!/bin/bash
# snapshot /work/main (or $SRCROOT)'s working tree into /tmp/snap, recompute the exclusion list, run the full tests
set -e
S=/tmp/snap; SRC=${SRCROOT:-/work/main}
rm -rf $S; git clone -q $SRC $S
(cd $S && git ls-files -z | xargs -0 rm -f)
(cd $SRC && tar --exclude=./.git --exclude=./target -cf - .) | (cd $S && tar xf -)
cd $S
cp build/excluded.txt /tmp/gen/excluded.before
mvn -q generate-sources > /tmp/gen/snap-gs.log 2>&1 || { tail -20 /tmp/gen/snap-gs.log; exit 1; }
rm -rf /tmp/gen/aarclasses.new && cp -a $S/target/classes /tmp/gen/aarclasses.new && rm -rf /tmp/gen/aarclasses && mv /tmp/gen/aarclasses.new /tmp/gen/aarclasses
FP_ROOT=$S python3 /tmp/gen/fixpoint.py --write --out $S/target/fp | tail -3
echo "newly excluded (must be empty):"; comm -13 <(grep -v '^#' /tmp/gen/excluded.before | sort) <(grep -v '^#' build/excluded.txt | sort) | grep -v -F -x -f <(cd src/main/java && git ls-files --others --exclude-standard . ; git diff --name-only --diff-filter=A HEAD -- . | sed 's|^src/main/java/||') || true
echo "left the list: $(comm -23 <(grep -v '^#' /tmp/gen/excluded.before | sort) <(grep -v '^#' build/excluded.txt | sort) | wc -l)"
