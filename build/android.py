#!/usr/bin/env python3
"""Android part of the Maven build (generate-sources phase).

Maven copies the AARs into target/aars. This script unpacks each one, puts its classes.jar and
libs/*.jar into target/classes (javac, kotlinc and surefire all read that folder), makes its
resources readable for Debian's aapt 1, runs one aapt call that writes every R class and the
resource package, and writes the properties file through which Robolectric finds them.

Usage: android.py <framework-res.apk>
"""
import glob, os, re, shutil, subprocess, sys, zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, "target")
FRAMEWORK = sys.argv[1]
FRAMEWORK_API = 29  # Debian's framework-res.apk is Android 10
DROPPED = set()  # (styleable, attr) whose android:attr the framework lacks


def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True, check=True).stdout
    return set(re.findall(r"spec resource 0x\w+ android:attr/(\w+):", out))


def too_new(res_dir):
    m = re.search(r"-v(\d+)$", os.path.basename(res_dir))
    return m is not None and int(m.group(1)) > FRAMEWORK_API


def expand_macros(res):
    """aapt 1 knows no <macro>: put each macro's value where it is referenced."""
    macros = {}
    for f in glob.glob(os.path.join(res, "values*", "*.xml")):
        with open(f, encoding="utf-8") as h:
            macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', h.read()))
    return macros


def fix_xml(text, known, values, macros, dropped):
    """Rewrites what aapt 1 rejects: unknown android: attributes, <id name=.../>, format on android: attrs.
    Adds to dropped each (styleable, attr) whose android: attr had to go."""
    if macros:
        text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
        text = re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], text)

    def unknown(name):
        return name not in known

    # attributes android:x="..." in layouts, drawables, colours
    text = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: "" if unknown(m.group(1)) else m.group(0), text)
    # aapt 1 wants an id declared before a layout refers to it
    text = text.replace('"@id/', '"@+id/')
    if values:
        for styleable, body in re.findall(r'<declare-styleable name="(\w+)"[^>]*>(.*?)</declare-styleable>', text, flags=re.S):
            dropped.update((styleable, a) for a in re.findall(r'<attr\b[^>]*?\bname="android:(\w+)"', body) if unknown(a))
        text = re.sub(r'<dimen name="(\w+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
        text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<item\s+name="android:(\w+)"[^>]*?(/>|>.*?</item>)',
                      lambda m: "" if unknown(m.group(1)) else m.group(0), text, flags=re.S)
        text = re.sub(r'<attr\b[^>]*?\bname="android:(\w+)"[^>]*?(/>|>.*?</attr>)',
                      lambda m: "" if unknown(m.group(1)) else re.sub(r'\s+format="[^"]*"', "", m.group(0)),
                      text, flags=re.S)

        def dedupe(m):
            seen = set()
            def keep(a):
                if a.group(1) in seen:
                    return ""
                seen.add(a.group(1))
                return a.group(0)
            return re.sub(r'<attr\b[^>]*?\bname="([^"]+)"[^>]*?(/>|>.*?</attr>)', keep, m.group(0), flags=re.S)
        text = re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe, text, flags=re.S)
    return text


def unpack(aar, known, classes):
    """Unpacks one AAR (once) and its classes into the folder classes; returns (package, res)."""
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(TARGET, "aar", name)
    stamp = os.path.join(dest, ".done")
    if not os.path.exists(stamp):
        shutil.rmtree(dest, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        res = os.path.join(dest, "res")
        macros = expand_macros(res)
        dropped = set()
        for d in glob.glob(os.path.join(res, "*")):
            if too_new(d):
                shutil.rmtree(d)
                continue
            for f in glob.glob(os.path.join(d, "*.xml")):
                with open(f, encoding="utf-8") as h:
                    text = h.read()
                fixed = fix_xml(text, known, os.path.basename(d).startswith("values"), macros, dropped)
                if fixed != text:
                    with open(f, "w", encoding="utf-8") as h:
                        h.write(fixed)
        with open(stamp, "w") as h:
            h.write("".join("%s %s\n" % pair for pair in sorted(dropped)))
    for jar in [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for member in z.namelist():
                    if member.endswith(".class") and not os.path.exists(os.path.join(classes, member)):
                        z.extract(member, classes)
    with open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8") as h:
        package = re.search(r'package="([^"]+)"', h.read()).group(1)
    res = os.path.join(dest, "res")
    with open(stamp) as h:
        DROPPED.update(tuple(line.split()) for line in h if line.strip())
    return package, (res if os.path.isdir(res) and os.listdir(res) else None)


def restore_dropped_indexes(gen):
    """Library code still reads Styleable_android_X (e.g. ColorStateListItem_android_lStar); where the
    styleable has the app attribute of the same name, that index stands in for it."""
    for r_file in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
        with open(r_file, encoding="utf-8") as h:
            text = h.read()
        extra = []
        for styleable, attr in sorted(DROPPED):
            twin = re.search(r"public static final int %s_%s\s*=\s*(\d+);" % (styleable, attr), text)
            if twin and not re.search(r"int %s_android_%s\s*=" % (styleable, attr), text):
                extra.append("        public static final int %s_android_%s = %s;\n" % (styleable, attr, twin.group(1)))
        if extra:
            start = text.index("public static final class styleable {")
            brace = text.index("{", start) + 1
            text = text[:brace] + "\n" + "".join(extra) + text[brace:]
            with open(r_file, "w", encoding="utf-8") as h:
                h.write(text)


def main():
    known = framework_attrs()
    classes = os.path.join(TARGET, "classes")
    os.makedirs(classes, exist_ok=True)
    packages, res_dirs = [], []
    for aar in sorted(glob.glob(os.path.join(TARGET, "aars", "*.aar"))):
        package, res = unpack(aar, known, classes)
        if res:
            packages.append(package)
            res_dirs.append(res)
    # AARs that only the tests use (Robolectric's androidx.test): classes only, for the tests
    main_aars = set(os.listdir(os.path.join(TARGET, "aars")))
    test_classes = os.path.join(TARGET, "test-classes")
    for aar in sorted(glob.glob(os.path.join(TARGET, "aars-test", "*.aar"))):
        if os.path.basename(aar) not in main_aars:
            unpack(aar, known, test_classes)
    manifest = os.path.join(BASE, "src", "main", "AndroidManifest.xml")
    gen = os.path.join(TARGET, "generated-sources", "r")
    os.makedirs(gen, exist_ok=True)
    apk = os.path.join(TARGET, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest,
           "-S", os.path.join(BASE, "src", "main", "res")]
    for res in res_dirs:
        cmd += ["-S", res]
    cmd += ["-I", FRAMEWORK, "-J", gen, "--extra-packages", ":".join(sorted(set(packages))), "-F", apk]
    # The app's assets and those of the AARs (ThreeTenABP's time-zone data) in one folder
    assets = os.path.join(TARGET, "assets")
    shutil.rmtree(assets, ignore_errors=True)
    for source in [os.path.join(BASE, "src", "main", "assets")] + glob.glob(os.path.join(TARGET, "aar", "*", "assets")):
        if os.path.isdir(source):
            shutil.copytree(source, assets, dirs_exist_ok=True)
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    subprocess.run(cmd, check=True)
    restore_dropped_indexes(gen)

    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(manifest, encoding="utf-8") as h:
        app_package = re.search(r'package="([^"]+)"', h.read()).group(1)
    lines = ["android_merged_manifest=" + manifest, "android_resource_apk=" + apk,
             "android_custom_package=" + app_package]
    if os.path.isdir(assets):
        lines.append("android_merged_assets=" + assets)
    with open(os.path.join(config, "test_config.properties"), "w") as h:
        h.write("\n".join(lines) + "\n")


if __name__ == "__main__":
    main()
