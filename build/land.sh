#!/bin/bash
# Developer tool: snapshot the working tree (others may still be editing it), compile it with every
# file that is only "not yet in the build" put back in, drop what still fails (build/check.py --land),
# write that into out-of-build.txt and the README, run the tests and the limits, and commit the result
# on the current branch. The working tree itself is left as it is.
# usage: [LAND_PATHS="path ..."] build/land.sh "commit message"   (only those paths of the working tree; needs `mvn install -N && mvn install -pl aars` once)
set -e
msg="$1"
repo=$(cd "$(dirname "$0")/.." && pwd)
work=${LAND_DIR:-/tmp/land}
cd "$repo"
cp .git/index /tmp/land.idx
GIT_INDEX_FILE=/tmp/land.idx git add -A -- ${LAND_PATHS:-.}
snap=$(git commit-tree "$(GIT_INDEX_FILE=/tmp/land.idx git write-tree)" -p HEAD -m snapshot)
[ -d "$work" ] || git worktree add --detach "$work" HEAD -q
cd "$work"
git checkout -q -f --detach "$snap"
git clean -qfdx -e target
(rm -rf aars/target && mvn -B -o -q install -pl aars -DskipTests)
python3 - <<'PY'
import os
lines = [l for l in open('out-of-build.txt').read().splitlines()
         if l.strip() and 'not yet in the build' not in l and os.path.exists(l.split(':', 1)[0])]
open('/tmp/land-base.txt', 'w').write('\n'.join(lines) + '\n')
PY
REPO="$work" OUT_LIST=/tmp/land-base.txt python3 build/check.py /tmp/build-land --land /tmp/land-extra.txt --rounds 40 > /tmp/land-errors.txt
python3 - <<'PY'
import re
base = open('/tmp/land-base.txt').read().splitlines()
extra = []
for l in open('/tmp/land-extra.txt').read().splitlines():
    if l.strip():
        path, why = l.split(':', 1)
        why = re.sub(r'\s+', ' ', why.replace('does not compile yet: ', '')).strip()
        extra.append(f'{path}: not yet in the build, still fails to compile: {why}')
open('out-of-build.txt', 'w').write('\n'.join(sorted(base + extra)) + '\n')
PY
python3 build/readme_out.py "$work"
mvn -B -o test -Dapp.build=/tmp/build-land-test > /tmp/land-test.log 2>&1 || { echo "TESTS FAILED"; grep -E "Tests run|FAIL" /tmp/land-test.log | head -30; exit 1; }
grep -E "Tests run:" /tmp/land-test.log | tail -1
python3 "$repo/../shared/limits.py"
git add -A
git commit -qm "$msg" || true
cd "$repo"
c=$(git commit-tree "$(git -C "$work" rev-parse 'HEAD^{tree}')" -p "$(git rev-parse HEAD)" -m "$msg")
git update-ref "refs/heads/$(git rev-parse --abbrev-ref HEAD)" "$c"
git reset -q
# the working list keeps what was added to it meanwhile; only the "not yet" lines come from the landing
python3 - "$work/out-of-build.txt" <<'PY'
import sys
landed = open(sys.argv[1]).read().splitlines()
work = [l for l in open('out-of-build.txt').read().splitlines() if l.strip() and 'not yet in the build' not in l]
listed = {l.split(':', 1)[0] for l in work}
work += [l for l in landed if 'not yet in the build' in l and l.split(':', 1)[0] not in listed]
open('out-of-build.txt', 'w').write('\n'.join(sorted(work)) + '\n')
PY
python3 build/readme_out.py .
echo "landed $c"
