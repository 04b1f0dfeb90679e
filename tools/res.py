#!/usr/bin/env python3
"""Resource step of the Maven build (generate-sources), run by exec-maven-plugin.

Unpacks the AARs that maven-dependency-plugin copied to target/aar (main) and target/aar-test
(test only): their classes go to target/classes or target/test-classes, their res folders join
src/main/res in one run of Debian's aapt (v1), which writes R.java and target/resources.ap_ (the
resource APK that Robolectric reads). For each AAR's package a small R extends ours, so that
androidx.appcompat.R.styleable and the like resolve to the same ids.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, 'target')
UNPACKED = os.path.join(TARGET, 'aar-x')
GEN_RES = os.path.join(TARGET, 'gen-res')
GEN_R = os.path.join(TARGET, 'generated-sources', 'r')
PACKAGE = 'com.peldarix.d2clibrary'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def unpack(aar, classes_dir):
    dest = os.path.join(UNPACKED, os.path.basename(aar)[:-4])
    if not os.path.isdir(dest) or os.path.getmtime(dest) < os.path.getmtime(aar):
        shutil.rmtree(dest, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        patch_values(os.path.join(dest, 'res'))
    for jar in [os.path.join(dest, 'classes.jar')] + glob.glob(os.path.join(dest, 'libs', '*.jar')):
        if os.path.isfile(jar):
            with zipfile.ZipFile(jar) as z:
                for name in z.namelist():
                    if not name.startswith('META-INF/') and not name.endswith('/'):
                        z.extract(name, classes_dir)
    manifest = open(os.path.join(dest, 'AndroidManifest.xml'), encoding='utf-8').read()
    package = re.search(r'package="([^"]+)"', manifest).group(1)
    res = os.path.join(dest, 'res')
    return package, (res if os.path.isdir(res) and os.listdir(res) else None)


def patch_values(res):
    """aapt2 writes what aapt v1 refuses: <id name=".."/> and format= on android: attrs."""
    for path in glob.glob(os.path.join(res, 'values*', '*.xml')):
        text = open(path, encoding='utf-8').read()
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', new)
        new = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', new)
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)


def declare_ids(res_dirs):
    """One ids.xml with every @+id, so an @id/x used above its @+id/x still resolves."""
    ids = set()
    for res in res_dirs:
        for path in glob.glob(os.path.join(res, '*', '*.xml')):
            ids.update(re.findall(r'@\+id/([A-Za-z0-9_.]+)', open(path, encoding='utf-8').read()))
    os.makedirs(os.path.join(GEN_RES, 'values'), exist_ok=True)
    with open(os.path.join(GEN_RES, 'values', 'ids.xml'), 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for name in sorted(ids):
            f.write('    <item type="id" name="%s"/>\n' % name)
        f.write('</resources>\n')


def main():
    classes = os.path.join(TARGET, 'classes')
    test_classes = os.path.join(TARGET, 'test-classes')
    main_aars = sorted(glob.glob(os.path.join(TARGET, 'aar', '*.aar')))
    names = {os.path.basename(a) for a in main_aars}
    test_aars = [a for a in sorted(glob.glob(os.path.join(TARGET, 'aar-test', '*.aar')))
                 if os.path.basename(a) not in names]
    packages, aar_res = set(), []
    for aar in main_aars:
        package, res = unpack(aar, classes)
        packages.add(package)
        if res:
            aar_res.append(res)
    for aar in test_aars:
        unpack(aar, test_classes)
    own_res = os.path.join(BASE, 'src', 'main', 'res')
    declare_ids([own_res] + aar_res)
    shutil.rmtree(GEN_R, ignore_errors=True)
    os.makedirs(GEN_R)
    cmd = ['aapt', 'package', '-f', '-m', '--non-constant-id', '--auto-add-overlay',
           '--no-version-vectors', '-M', os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml'),
           '-S', own_res, '-S', GEN_RES]
    for res in aar_res:
        cmd += ['-S', res]
    assets = os.path.join(BASE, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-I', FRAMEWORK, '-J', GEN_R, '-F', os.path.join(TARGET, 'resources.ap_')]
    if subprocess.call(cmd) != 0:
        sys.exit('aapt failed')
    r_java = os.path.join(GEN_R, *PACKAGE.split('.'), 'R.java')
    text = open(r_java, encoding='utf-8').read()
    # non-final inner classes, so each AAR's R can extend them
    text = text.replace('public static final class ', 'public static class ')
    open(r_java, 'w', encoding='utf-8').write(text)
    inner = re.findall(r'public static class (\w+) \{', text)
    for package in sorted(packages - {PACKAGE}):
        folder = os.path.join(GEN_R, *package.split('.'))
        os.makedirs(folder, exist_ok=True)
        with open(os.path.join(folder, 'R.java'), 'w', encoding='utf-8') as f:
            f.write('package %s;\n\npublic final class R {\n' % package)
            for name in inner:
                f.write('    public static class %s extends %s.R.%s {}\n' % (name, PACKAGE, name))
            f.write('}\n')


if __name__ == '__main__':
    main()
