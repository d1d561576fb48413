#!/usr/bin/env python3
"""Developer tool: compile the main version with every file that is only "not yet in the build" put
back in, and print the compiler's errors mapped to repo paths (needs `mvn install -pl aars` once).
usage: check.py BUILD_DIR [--only PREFIX ...] [--land OUTFILE] [--rounds N]
  BUILD_DIR: a private build directory (e.g. /tmp/build-p3); the repo is /work/main (or $REPO).
  --only PREFIX: print only errors of files whose repo path starts with PREFIX (repeatable).
  --land OUTFILE: repeat the build, putting every file with errors on a temporary extra
     out-of-build list, until the build passes; write that list to OUTFILE. Shows Java errors
     once Kotlin passes.
"""
import os, re, subprocess, sys
args = sys.argv[1:]
build = args.pop(0)
if build.startswith("-"): sys.exit(__doc__)
only, land, rounds = [], None, 30
while args:
    a = args.pop(0)
    if a == '--only': only.append(args.pop(0))
    elif a == '--land': land = args.pop(0)
    elif a == '--rounds': rounds = int(args.pop(0))
repo = os.environ.get('REPO', os.path.dirname(os.path.dirname(os.path.abspath(__file__))))
KT = re.compile(r'^\[ERROR\] file://(?:.*?)/src-in-build/(\S+?):(\d+):(\d+) (.*)$')
JV = re.compile(r'^\[ERROR\] (?:.*?)/src-in-build/(\S+?\.java):\[(\d+),(\d+)\] (.*)$')
def repo_path(rel):
    if os.path.exists(os.path.join(repo, 'src/main/java', rel)): return 'src/main/java/' + rel
    return 'stubs/src/' + rel
def run(extra):
    import shutil
    shutil.rmtree(os.path.join(build, 'classes'), ignore_errors=True)  # no stale classes
    env = dict(os.environ)
    if 'OUT_LIST' not in env:
        # the working list: older versions and files that stay out for a reason, not those that
        # are only waiting to compile
        work = os.path.join(build, 'out-of-build-work.txt')
        os.makedirs(build, exist_ok=True)
        with open(os.path.join(repo, 'out-of-build.txt')) as f, open(work, 'w') as w:
            w.writelines(l for l in f if 'not yet in the build' not in l)
        env['OUT_LIST'] = work
    if extra: env['EXTRA_OUT'] = extra
    p = subprocess.run(['mvn', '-B', '-o', '-q', 'compile', '-pl', 'app', f'-Dapp.build={build}'],
                       cwd=repo, env=env, capture_output=True, text=True)
    out = p.stdout + p.stderr
    errs = []
    lines = out.splitlines()
    for i, l in enumerate(lines):
        m = KT.match(l) or JV.match(l)
        if m:
            msg = m.group(4)
            # javac puts symbol/location on following lines
            j = i + 1
            while JV.match(l) and j < len(lines) and lines[j].startswith('[ERROR]   '):
                msg += ' |' + lines[j][9:]; j += 1
            errs.append((repo_path(m.group(1)), int(m.group(2)), int(m.group(3)), msg))
    errs = sorted(set(errs))
    return p.returncode, errs, out
def show(errs):
    for f, l, c, msg in errs:
        if not only or any(f.startswith(o) for o in only):
            print(f'{f}:{l}:{c}: {msg}')
if not land:
    rc, errs, out = run(None)
    show(errs)
    if rc and not errs: print(out[-3000:])
    print(f'# {len(errs)} errors in {len(set(e[0] for e in errs))} files; build {"ok" if rc == 0 else "failed"}', file=sys.stderr)
    sys.exit(0)
excluded = {}
tmp = land + '.tmp'
for r in range(rounds):
    open(tmp, 'w').write(''.join(f'{f}: {why}\n' for f, why in sorted(excluded.items())))
    rc, errs, out = run(tmp)
    files = {}
    for f, l, c, msg in errs:
        files.setdefault(f, msg)
    print(f'# round {r}: {len(errs)} errors in {len(files)} files', file=sys.stderr)
    if r == 0 or any(f.endswith('.java') for f in files):
        show(errs)
    if rc == 0: break
    if not files:
        print(out[-3000:]); break
    for f, msg in files.items():
        if f.startswith('stubs/'): continue
        excluded[f] = 'does not compile yet: ' + msg[:150]
open(land, 'w').write(''.join(f'{f}: {why}\n' for f, why in sorted(excluded.items())))
print(f'# build {"passes" if rc == 0 else "still fails"} with {len(excluded)} more files out; list in {land}', file=sys.stderr)
