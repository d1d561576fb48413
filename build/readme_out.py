#!/usr/bin/env python3
# Developer tool: rewrites README.md's section "What stays out of the build, and why" from out-of-build.txt.
import re, sys, collections
repo = sys.argv[1] if len(sys.argv) > 1 else '.'
lines = [l for l in open(f'{repo}/out-of-build.txt').read().splitlines() if l.strip()]
older_copy, older_version, main_out = [], [], []
for l in lines:
    path, why = l.split(':', 1)
    path = path.replace('src/main/java/', '')
    why = why.strip()
    if why.startswith('older copy of'):
        older_copy.append((path, why[len('older copy of '):]))
    elif why.startswith('older version'):
        older_version.append(path)
    else:
        main_out.append((path, why))
def grouped(paths):
    by = collections.OrderedDict()
    for p in sorted(paths):
        d, f = p.rsplit('/', 1)
        by.setdefault(d, []).append(f)
    return '\n'.join(f'- `{d}/`: ' + ', '.join(f'`{f}`' for f in fs) for d, fs in by.items())
out = ['## What stays out of the build, and why', '',
       '`out-of-build.txt` names each first-commit source that the build leaves out, one a line with its reason; '
       'this section is made from it. Paths are under `src/main/java/`.', '',
       f'### Older copies ({len(older_copy)})', '',
       'Classes of the older versions (V2: `com.prilera.component`, `com.prilera.ui`, `com.prilera.appwidgets`, … ; '
       'V1: `io.dralatia.prilera`) whose main-version copy, named after the arrow, is the one built. '
       'No main-version class uses an older copy.', '']
out += [f'- `{p}` → `{c}`' for p, c in sorted(older_copy)]
out += ['', f'### Older-version classes ({len(older_version)})', '',
        'Classes that only an older version holds and that no main-version class stands for or uses.', '',
        grouped(older_version), '',
        f'### Main-version files out of the build ({len(main_out)})', '',
        'Each line gives its reason: either nothing calls the file and it needs more than small mends '
        '(copies of library internals, decompiled continuations, merged helpers), or it does not compile yet, '
        'with the first compiler error that keeps it out (usually a class or member that another file still '
        'out of the build, or a gap not yet filled, would give).', '']
out += [f'- `{p}`: {w}' for p, w in sorted(main_out)]
text = open(f'{repo}/README.md').read()
new = re.sub(r'## What stays out of the build, and why\n.*?(?=\n## |\Z)', '\n'.join(out) + '\n', text, flags=re.S)
open(f'{repo}/README.md', 'w').write(new)
print(len(older_copy), len(older_version), len(main_out))
