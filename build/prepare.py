#!/usr/bin/env python3
"""Runs at generate-sources (see pom.xml):
  1. copies src/main/java less the files named in build/pending.txt to target/src-main, and
     the stand-ins of every stubs/<library>/ folder to target/src-stubs;
  2. unpacks each AAR that Maven copied to target/aars: its classes (classes.jar, libs/*.jar)
     into target/classes (test-only AARs into target/test-classes), its res/ for aapt;
  3. merges the AARs' manifest entries (components, providers, meta-data) into the app's, as
     Android's manifest merger does;
  4. compiles src/main/res with every AAR's res/ through Debian's aapt into R classes for the
     app's packages and each AAR's package, and a resources apk with the merged manifest;
  5. writes the test config by which Robolectric finds that manifest and the resources.
"""
import io, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
APP_PACKAGES = ['com.tordato.radios.ma', 'com.garlano.itunerlib', 'com.garlano.coreprovider',
                'com.garlano.coreprovider.ads']
TEST_ONLY_AARS = ('monitor-',)
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def sync_sources():
    with open(os.path.join(ROOT, 'build/pending.txt')) as f:
        pending = {l.strip() for l in f if l.strip() and not l.startswith('#')}
    sync_tree({os.path.relpath(os.path.join(d, n), os.path.join(ROOT, 'src/main/java')): os.path.join(d, n)
               for d, _, files in os.walk(os.path.join(ROOT, 'src/main/java')) for n in files},
              pending, os.path.join(TARGET, 'src-main'))
    # stubs/<library>/<package path>: one source root of all the libraries' stand-ins
    stubs = os.path.join(ROOT, 'stubs')
    files = {}
    for lib in sorted(os.listdir(stubs)) if os.path.isdir(stubs) else []:
        for d, _, names in os.walk(os.path.join(stubs, lib)):
            for n in names:
                files[os.path.relpath(os.path.join(d, n), os.path.join(stubs, lib))] = os.path.join(d, n)
    sync_tree(files, set(), os.path.join(TARGET, 'src-stubs'))


def sync_tree(files, pending, dst):
    """Makes dst hold the files (relative path: source path) less those in pending."""
    wanted = set(rel for rel in files if rel not in pending)
    os.makedirs(dst, exist_ok=True)
    for rel in wanted:
        s, t = files[rel], os.path.join(dst, rel)
        if not os.path.exists(t) or os.path.getmtime(s) != os.path.getmtime(t) or os.path.getsize(s) != os.path.getsize(t):
            os.makedirs(os.path.dirname(t), exist_ok=True)
            shutil.copy2(s, t)
    for d, _, names in os.walk(dst):
        for n in names:
            rel = os.path.relpath(os.path.join(d, n), dst)
            if rel not in wanted:
                os.remove(os.path.join(d, n))


def extract_jar(data, out):
    with zipfile.ZipFile(io.BytesIO(data)) as z:
        for name in z.namelist():
            # Kotlin finds a library's top-level functions through its META-INF/*.kotlin_module
            if (name.startswith('META-INF/') and not name.endswith('.kotlin_module')) or name.endswith('/'):
                continue
            p = os.path.join(out, name)
            os.makedirs(os.path.dirname(p), exist_ok=True)
            with open(p, 'wb') as f:
                f.write(z.read(name))


FRAMEWORK_API = 29  # Debian's framework-res.apk is Android 10


def drop_newer(res):
    """Drops the qualifier folders for APIs newer than Debian's framework-res (aapt1 can't link them)."""
    for n in os.listdir(res):
        m = re.search(r'-v(\d+)$', n)
        if m and int(m.group(1)) > FRAMEWORK_API:
            shutil.rmtree(os.path.join(res, n))


def fix_values(res):
    """Rewrites what Debian's aapt (aapt1) can't read: <id> tags, android:lStar (missing from
    its framework-res), formats on android: attrs, and aapt2's <macro>s (inlined)."""
    macros = {}
    for d, _, files in os.walk(res):
        for n in files:
            if n.endswith('.xml'):
                with open(os.path.join(d, n), encoding='utf-8') as f:
                    macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', f.read()))
    for d, _, files in os.walk(res):
        for n in files:
            if not n.endswith('.xml'):
                continue
            p = os.path.join(d, n)
            with open(p, encoding='utf-8') as f:
                text = f.read()
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            new = new.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
            new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
            new = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen">\2</item>', new)
            new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', new)
            if os.path.basename(d).startswith('layout'):
                new = re.sub(r'"@id/', '"@+id/', new)
            new = re.sub(r'@macro/([A-Za-z0-9_]+)', lambda m: macros[m.group(1)], new)
            if new != text:
                with open(p, 'w', encoding='utf-8') as f:
                    f.write(new)


def unpack_aars():
    res_dirs, packages = [], []
    aars_root = os.path.join(TARGET, 'aars')
    for d, _, files in sorted(os.walk(aars_root)):
        for n in sorted(files):
            if not n.endswith('.aar'):
                continue
            aar = os.path.join(d, n)
            out = os.path.join(TARGET, 'aar', n[:-4])
            stamp = os.path.join(out, '.stamp')
            classes = os.path.join(TARGET, 'test-classes' if n.startswith(TEST_ONLY_AARS) else 'classes')
            if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar) \
                    or not os.path.isdir(classes):
                shutil.rmtree(out, ignore_errors=True)
                os.makedirs(out)
                with zipfile.ZipFile(aar) as z:
                    for name in z.namelist():
                        if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                            extract_jar(z.read(name), classes)
                        elif name.startswith('res/') or name in ('AndroidManifest.xml', 'R.txt'):
                            z.extract(name, out)
                if os.path.isdir(os.path.join(out, 'res')):
                    drop_newer(os.path.join(out, 'res'))
                    fix_values(os.path.join(out, 'res'))
                open(stamp, 'w').close()
            res = os.path.join(out, 'res')
            if os.path.isdir(res) and os.listdir(res):
                res_dirs.append(res)
            rtxt = os.path.join(out, 'R.txt')
            if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
                with open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8') as f:
                    m = re.search(r'package="([^"]+)"', f.read())
                if m and m.group(1) not in packages:
                    packages.append(m.group(1))
    return res_dirs, packages


def navigation_res():
    """aapt1 knows no `navigation` resource type: the graphs in src/main/navigation are packaged as
    xml resources (NavInflater reads them with getXml), and R gets them under `navigation` too."""
    src = os.path.join(ROOT, 'src/main/navigation')
    if not os.path.isdir(src):
        return None, []
    res = os.path.join(TARGET, 'res-navigation')
    shutil.rmtree(res, ignore_errors=True)
    os.makedirs(os.path.join(res, 'xml'))
    for n in os.listdir(src):
        with open(os.path.join(src, n), encoding='utf-8') as f:
            text = f.read()
        # aapt1 reads an id only after its definition: forward references declare it instead
        with open(os.path.join(res, 'xml', n), 'w', encoding='utf-8') as f:
            f.write(text.replace('"@id/', '"@+id/'))
    return res, [n[:-4] for n in os.listdir(src) if n.endswith('.xml')]


def add_navigation_class(gen, graphs):
    for d, _, files in os.walk(gen):
        if 'R.java' not in files:
            continue
        path = os.path.join(d, 'R.java')
        with open(path) as f:
            text = f.read()
        xml = re.search(r'public static final class xml \{(.*?)\n    \}', text, re.S)
        if not xml:
            continue
        ids = re.findall(r'public static final int (\w+)=(0x[0-9a-f]+);', xml.group(1))
        lines = ['        public static final int %s=%s;' % (n, v) for n, v in ids if n in graphs]
        navigation = 'public static final class navigation {\n%s\n    }\n' % '\n'.join(lines)
        text = text[:xml.start()] + navigation + '    ' + text[xml.start():]
        with open(path, 'w') as f:
            f.write(text)


def run_aapt(res_dirs, packages):
    gen = os.path.join(TARGET, 'generated-sources/r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    extra = [p for p in APP_PACKAGES[1:] + packages if p != APP_PACKAGES[0]]
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '--extra-packages', ':'.join(extra),
           '-M', os.path.join(TARGET, 'AndroidManifest.xml'),
           '-I', FRAMEWORK, '-J', gen, '-F', os.path.join(TARGET, 'resources.apk')]
    if os.path.isdir(os.path.join(ROOT, 'src/main/res')):
        cmd += ['-S', os.path.join(ROOT, 'src/main/res')]
    navigation, graphs = navigation_res()
    if navigation:
        cmd += ['-S', navigation]
    if os.path.isdir(os.path.join(ROOT, 'src/main/assets')):
        cmd += ['-A', os.path.join(ROOT, 'src/main/assets')]
    for r in res_dirs:
        cmd += ['-S', r]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit('aapt failed')
    add_navigation_class(gen, graphs)


ANDROID = '{http://schemas.android.com/apk/res/android}'
TOOLS = '{http://schemas.android.com/tools}'


def merge_manifests():
    import copy
    import xml.etree.ElementTree as ET
    ET.register_namespace('android', ANDROID[1:-1])
    ET.register_namespace('tools', TOOLS[1:-1])
    app_manifest = ET.parse(os.path.join(ROOT, 'src/main/AndroidManifest.xml'))
    app_package = app_manifest.getroot().get('package')
    application = app_manifest.getroot().find('application')
    entries = {(e.tag, e.get(ANDROID + 'name')): e for e in application}
    for d in sorted(os.listdir(os.path.join(TARGET, 'aar'))):
        path = os.path.join(TARGET, 'aar', d, 'AndroidManifest.xml')
        if not os.path.exists(path):
            continue
        root = ET.parse(path).getroot()
        lib_application = root.find('application')
        if lib_application is None:
            continue
        for element in lib_application:
            element = copy.deepcopy(element)
            if element.get(TOOLS + 'node') == 'remove':
                continue
            for e in element.iter():
                for key, value in list(e.attrib.items()):
                    if key.startswith(TOOLS):
                        del e.attrib[key]
                    elif '${applicationId}' in value:
                        e.set(key, value.replace('${applicationId}', app_package))
            name = element.get(ANDROID + 'name')
            if name and name.startswith('.'):
                element.set(ANDROID + 'name', root.get('package') + name)
            key = (element.tag, element.get(ANDROID + 'name'))
            if key in entries:
                existing = entries[key]
                names = {c.get(ANDROID + 'name') for c in existing}
                for child in element:
                    if child.get(ANDROID + 'name') not in names:
                        existing.append(child)
            else:
                application.append(element)
                entries[key] = element
    app_manifest.write(os.path.join(TARGET, 'AndroidManifest.xml'), encoding='utf-8', xml_declaration=True)


def write_test_config():
    d = os.path.join(TARGET, 'test-classes/com/android/tools')
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.join(TARGET, 'AndroidManifest.xml'))
        f.write('android_resource_apk=%s\n' % os.path.join(TARGET, 'resources.apk'))
        f.write('android_custom_package=%s\n' % APP_PACKAGES[0])


if __name__ == '__main__':
    sync_sources()
    res_dirs, packages = unpack_aars()
    merge_manifests()
    run_aapt(res_dirs, packages)
    write_test_config()
