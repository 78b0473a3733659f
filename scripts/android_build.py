#!/usr/bin/env python3
"""Android steps of the Maven build (run by exec-maven-plugin in generate-sources).

1. Unpacks each AAR's classes.jar and libs/*.jar into target/classes (test-only AARs into target/test-classes).
2. Compiles the AARs' res/ and src/main/res with Debian's aapt2, links them into target/resources.ap_ (read by
   Robolectric) and writes R.java for the app and for every library package that has resources.

Usage: android_build.py <project dir> <target dir>
"""
import os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.dorratia.senxiang"


def unpack_classes(aar, dest):
    with zipfile.ZipFile(aar) as z:
        for inner in z.namelist():
            if inner == "classes.jar" or (inner.startswith("libs/") and inner.endswith(".jar")):
                with z.open(inner) as data, zipfile.ZipFile(data) as jar:
                    for entry in jar.namelist():
                        if entry.endswith("/") or entry == "META-INF/MANIFEST.MF":
                            continue
                        jar.extract(entry, dest)


def aar_info(aar, work):
    """Unzips the AAR's res/, R.txt and manifest into work/<name>; returns (res dir or None, package, R.txt or None)."""
    name = os.path.splitext(os.path.basename(aar))[0]
    out = os.path.join(work, name)
    stamp = os.path.join(out, ".stamp")
    if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar):
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            for entry in z.namelist():
                if (entry.startswith("res/") and not entry.endswith("/")) or entry in ("R.txt", "AndroidManifest.xml"):
                    z.extract(entry, out)
        os.makedirs(out, exist_ok=True)
        open(stamp, "w").close()
    package = None
    manifest = os.path.join(out, "AndroidManifest.xml")
    if os.path.exists(manifest):
        m = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
        package = m.group(1) if m else None
    res = os.path.join(out, "res")
    rtxt = os.path.join(out, "R.txt")
    return (res if os.path.isdir(res) and os.listdir(res) else None, package,
            rtxt if os.path.exists(rtxt) else None, name, out)


def compile_res(res_dir, zip_path):
    if os.path.exists(zip_path):
        newest = max(os.path.getmtime(os.path.join(r, f)) for r, _, fs in os.walk(res_dir) for f in fs)
        if os.path.getmtime(zip_path) >= newest:
            return
    subprocess.run(["aapt2", "compile", "--dir", res_dir, "-o", zip_path], check=True)


def read_symbols(path):
    """R.txt lines: '<int|int[]> <type> <name> <value>'."""
    symbols = {}
    for line in open(path, encoding="utf-8"):
        parts = line.strip().split(" ", 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3])
    return symbols


def write_library_r(package, lib_symbols, app_symbols, r_dir):
    by_type = {}
    for (rtype, name) in lib_symbols:
        names = {name}
        if rtype == "styleable" and lib_symbols[(rtype, name)][0] == "int[]":
            names |= {n for (t, n) in app_symbols if t == "styleable" and n.startswith(name + "_")}
        for n in names:
            if (rtype, n) in app_symbols:
                by_type.setdefault(rtype, {})[n] = app_symbols[(rtype, n)]
    lines = ["package %s;" % package, "", "public final class R {"]
    for rtype in sorted(by_type):
        lines.append("    public static final class %s {" % rtype)
        for name in sorted(by_type[rtype]):
            kind, value = by_type[rtype][name]
            if kind == "int[]":
                lines.append("        public static final int[] %s = %s;" % (name, value))
            else:
                lines.append("        public static final int %s = %s;" % (name, value))
        lines.append("    }")
    lines.append("}")
    out = os.path.join(r_dir, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, "w", encoding="utf-8") as f:
        f.write("\n".join(lines) + "\n")


def main():
    base, target = os.path.abspath(sys.argv[1]), os.path.abspath(sys.argv[2])

    work = os.path.join(target, "aar-res")
    os.makedirs(work, exist_ok=True)
    libs, seen = [], set()
    for scope, classes in (("main", "classes"), ("test", "test-classes")):
        folder = os.path.join(target, "aar", scope)
        for aar in sorted(os.listdir(folder)) if os.path.isdir(folder) else []:
            if aar in seen:
                continue
            seen.add(aar)
            path = os.path.join(folder, aar)
            unpack_classes(path, os.path.join(target, classes))
            if scope == "main":
                libs.append(aar_info(path, work))

    zips = []
    for res, package, rtxt, name, out in libs:
        if res:
            zip_path = os.path.join(work, name + ".zip")
            compile_res(res, zip_path)
            zips.append(zip_path)
    app_zip = os.path.join(work, "app.zip")
    if os.path.exists(app_zip):
        os.remove(app_zip)
    subprocess.run(["aapt2", "compile", "--dir", os.path.join(base, "src/main/res"), "-o", app_zip], check=True)

    r_dir = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    link = ["aapt2", "link", "-o", os.path.join(target, "resources.ap_"), "-I", FRAMEWORK,
            "--manifest", os.path.join(base, "src/main/AndroidManifest.xml"), "--java", r_dir,
            "--output-text-symbols", os.path.join(target, "R.txt"), "--auto-add-overlay"]
    assets = os.path.join(base, "src/main/assets")
    if os.path.isdir(assets):
        link += ["-A", assets]
    for z in zips + [app_zip]:
        link += ["-R", z]
    subprocess.run(link, check=True)

    app_symbols = read_symbols(os.path.join(target, "R.txt"))
    packages = {}
    for res, package, rtxt, name, out in libs:
        if package and rtxt and package != APP_PACKAGE:
            packages.setdefault(package, {}).update(read_symbols(rtxt))
    for package, symbols in packages.items():
        write_library_r(package, symbols, app_symbols, r_dir)


if __name__ == "__main__":
    main()
