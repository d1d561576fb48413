#!/usr/bin/env python3
# Developer tool: rewrites README.md's section "What stays out of the build, and why" from out-of-build.txt.
import re, sys, collections
repo = sys.argv[1] if len(sys.argv) > 1 else '.'
lines = [l for l in open(f'{repo}/out-of-build.txt').read().splitlines() if l.strip()]
# the older versions' packages (see GUIDE.md): V1 io.dralatia.prilera, V2 com.prilera.component, .ui, .api, ...
OLDER = re.compile(r'^(io/dralatia/prilera/(?!DataBinderMapperImpl\.java$)|com/prilera/(component|ui|appwidgets|alarms|worker|'
                   r'service|messaging|state|c50\d|integrations)/|com/prilera/api/(?!EndpointError\.kt$)|subtask/)')
older_copy, older_version, main_out = [], [], []
for l in lines:
    path, why = l.split(':', 1)
    path = path.replace('src/main/java/', '')
    why = why.strip()
    if why.startswith('older copy of'):
        older_copy.append((path, why[len('older copy of '):]))
    elif OLDER.match(path):
        older_version.append((path, why))
    else:
        main_out.append((path, why))
def grouped(items):
    # one line per folder where all its listed files share the reason, else one line per file
    by = collections.OrderedDict()
    for p, w in sorted(items):
        by.setdefault(p.rsplit('/', 1)[0], []).append((p.rsplit('/', 1)[1], w))
    out = []
    for d, fws in by.items():
        if len(fws) > 1 and len({w for _, w in fws}) == 1:
            out.append(f'- `{d}/`: ' + ', '.join(f'`{f}`' for f, _ in fws) + ': ' + fws[0][1])
        else:
            out += [f'- `{d}/{f}`: {w}' for f, w in fws]
    return '\n'.join(out)
out = ['## What stays out of the build, and why', '',
       '`out-of-build.txt` names each first-commit source that the build leaves out, one a line with its reason; '
       'this section is made from it. Paths are under `src/main/java/`.', '',
       f'### Older copies ({len(older_copy)})', '',
       'Classes of the older versions (V2: `com.prilera.component`, `com.prilera.ui`, `com.prilera.appwidgets`, … ; '
       'V1: `io.dralatia.prilera`) that stand more than once. The copy named after the arrow is the newest one: the '
       'main version\'s where it has one, which is the one built; else the newest older copy, which is built where it '
       'compiles (otherwise its own line below says why it stays out). No main-version class uses an older copy.', '']
out += [f'- `{p}` → `{c}`' for p, c in sorted(older_copy)]
out += ['', f'### Older-version classes ({len(older_version)})', '',
        'Classes that only an older version holds and that no main-version class stands for or uses. Those that '
        'compile as they are or with small mends (an import, a renamed member, the R class) are in the build; these '
        'stay out because they need classes that exist nowhere (the older versions\' missing support packages, '
        'obfuscated library names, libraries no registry serves), or because they are part of, or need, a class '
        'that stays out.', '',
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
