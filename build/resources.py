#!/usr/bin/env python3
"""Build step run by app/pom.xml at generate-sources.

1. Copies src/main/java, less the files named in out-of-build.txt, into target/src-in-build.
2. Compiles src/main/res, the icon fonts and each AAR's res with Debian's aapt into target/resources.ap_ and R.txt,
   and writes com.prilera.R plus an R class per AAR package (only the names in that AAR's R.txt).
3. Writes com/android/tools/test_config.properties, which tells Robolectric where the manifest
   and the resource apk are.
Usage: resources.py ROOT APP_TARGET AARS_TARGET
"""
import os, re, shutil, subprocess, sys

root, target, aars = sys.argv[1:4]
APP_PACKAGE = 'com.prilera'


def copy_sources():
    """src/main/java less the out-of-build list ($OUT_LIST, if set, stands for it; $EXTRA_OUT adds
    another), and stubs/src."""
    out = set()
    for listed in [os.environ.get('OUT_LIST', os.path.join(root, 'out-of-build.txt')), os.environ.get('EXTRA_OUT')]:
        if not listed or not os.path.exists(listed):
            continue
        with open(listed) as f:
            for line in f:
                line = line.strip()
                if line and not line.startswith('#'):
                    out.add(line.split(':', 1)[0].strip())
    dst = os.path.join(target, 'src-in-build')
    shutil.rmtree(dst, ignore_errors=True)
    for src in [os.path.join(root, 'src', 'main', 'java'), os.path.join(root, 'stubs', 'src')]:
        for d, _, files in os.walk(src):
            for name in files:
                path = os.path.join(d, name)
                rel = os.path.relpath(path, root)
                if rel in out or not name.endswith(('.kt', '.java')):
                    continue
                to = os.path.join(dst, os.path.relpath(path, src))
                os.makedirs(os.path.dirname(to), exist_ok=True)
                shutil.copy(path, to)


def rewrite_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', text)
    text = re.sub(r'<font name="([^"]+)">([^<]*)</font>', r'<item type="font" name="\1">\2</item>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    return text


def aar_res():
    """Returns [(package, res dir, R.txt)] for the AARs that have resources, rewritten for aapt v1."""
    found, macros = [], {}
    base = os.path.join(aars, 'aar')
    outbase = os.path.join(target, 'aar-res')
    for name in sorted(os.listdir(base)):
        d = os.path.join(base, name)
        manifest = os.path.join(d, 'AndroidManifest.xml')
        if not os.path.exists(manifest):
            continue
        package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
        res = os.path.join(d, 'res')
        rtxt = os.path.join(d, 'R.txt')
        if not os.path.isdir(res):
            found.append((package, None, rtxt))
            continue
        out = os.path.join(outbase, name)
        shutil.rmtree(out, ignore_errors=True)
        shutil.copytree(res, out)
        for folder in os.listdir(out):
            for fname in os.listdir(os.path.join(out, folder)):
                if not fname.endswith('.xml'):
                    continue
                p = os.path.join(out, folder, fname)
                text = open(p, encoding='utf-8').read()
                if folder.startswith('values'):
                    for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                        macros[m.group(1)] = m.group(2).strip()
                    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
                    text = rewrite_values(text)
                else:
                    text = text.replace('"@id/', '"@+id/')
                open(p, 'w', encoding='utf-8').write(text)
        found.append((package, out, rtxt))
    if macros:
        for _, out, _ in found:
            if not out:
                continue
            for d, _, files in os.walk(out):
                for fname in files:
                    if fname.endswith('.xml'):
                        p = os.path.join(d, fname)
                        text = open(p, encoding='utf-8').read()
                        new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
                        if new != text:
                            open(p, 'w', encoding='utf-8').write(new)
    return found


def parse_rtxt(path):
    entries = []
    for line in open(path):
        parts = line.strip().split(' ', 3)
        if len(parts) == 4:
            entries.append(parts)
    return entries


def write_r(package, entries, values, final):
    by_type = {}
    for kind, rtype, name, _ in entries:
        by_type.setdefault(rtype, []).append((kind, name))
    mod = 'public static final' if final else 'public static'
    lines = [f'package {package};', '', 'public final class R {']
    for rtype in sorted(by_type):
        lines.append(f'  public static final class {rtype} {{')
        seen = set()
        for kind, name in by_type[rtype]:
            key = (rtype, name)
            if key in seen or key not in values:
                continue
            seen.add(key)
            value = values[key]
            if kind == 'int[]':
                lines.append(f'    {mod} int[] {name} = {value};')
            else:
                lines.append(f'    {mod} int {name} = {value};')
        lines.append('  }')
    lines.append('}')
    d = os.path.join(target, 'generated-sources', 'r', *package.split('.'))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, 'R.java'), 'w').write('\n'.join(lines) + '\n')


def compile_resources():
    libs = aar_res()
    manifest = os.path.join(root, 'src', 'main', 'AndroidManifest.xml')
    apk = os.path.join(target, 'resources.ap_')
    symbols = os.path.join(target, 'r-txt')
    os.makedirs(symbols, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest, '-I', os.path.join(aars, 'android-link.jar'),
           '-F', apk, '--output-text-symbols', symbols, '-J', os.path.join(target, 'r-java'),
           '-S', os.path.join(root, 'src', 'main', 'res'), '-S', os.path.join(aars, 'fonts')]
    order = sorted(libs, key=lambda l: (not l[0].startswith('com.google.android.material'), not l[0].startswith('androidx.appcompat')))
    for _, res, _ in order:
        if res:
            cmd += ['-S', res]
    os.makedirs(os.path.join(target, 'r-java'), exist_ok=True)
    subprocess.run(cmd, check=True)
    entries = parse_rtxt(os.path.join(symbols, 'R.txt'))
    values = {(rtype, name): value for _, rtype, name, value in entries}
    shutil.rmtree(os.path.join(target, 'generated-sources', 'r'), ignore_errors=True)
    write_r(APP_PACKAGE, entries, values, True)
    for package, _, rtxt in libs:
        if package != APP_PACKAGE and os.path.exists(rtxt):
            write_r(package, parse_rtxt(rtxt), values, False)
    props = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(props, exist_ok=True)
    with open(os.path.join(props, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={manifest}\n')
        f.write(f'android_resource_apk={apk}\n')
        f.write(f'android_custom_package={APP_PACKAGE}\n')


copy_sources()
compile_resources()
