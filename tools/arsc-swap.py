#!/usr/bin/env python3
"""Swaps two resource type ids of the app package in a linked apk and in the R.java files aapt wrote.

aapt v1 always makes attr the package's type 0x01, while the checked-in R.java has anim at 0x01 and attr at 0x04.
public.xml therefore pins attr at 0x01 and anim at 0x04, and this step exchanges the two everywhere: in
resources.arsc (type chunks, type names, references, style parents and keys) and in every compiled XML file (attribute
resource map and reference values). Usage: arsc-swap.py APK R_JAVA_DIR"""
import os, re, struct, sys, zipfile

A, B = 0x7f01, 0x7f04
REFERENCE_TYPES = (0x01, 0x02, 0x07, 0x08)  # reference, attribute, dynamic reference, dynamic attribute


def swap(v):
    hi = v >> 16
    return (B << 16 | v & 0xffff) if hi == A else (A << 16 | v & 0xffff) if hi == B else v


def swap_u32(buf, off):
    struct.pack_into('<I', buf, off, swap(struct.unpack_from('<I', buf, off)[0]))


def swap_value(buf, off):  # Res_value: size u16, res0 u8, dataType u8, data u32
    if buf[off + 3] in REFERENCE_TYPES:
        swap_u32(buf, off + 4)


def chunks(buf, start, end):
    while start < end:
        ctype, hsize, size = struct.unpack_from('<HHI', buf, start)
        yield ctype, hsize, start, size
        start += size


def fix_type_strings(buf, off):
    # Type ids name typeStrings[id - 1]: exchange the names of types 0x01 and 0x04.
    base = off + struct.unpack_from('<H', buf, off + 2)[0]
    a, b = base + 4 * ((A & 0xff) - 1), base + 4 * ((B & 0xff) - 1)
    buf[a:a + 4], buf[b:b + 4] = buf[b:b + 4], buf[a:a + 4]


def fix_arsc(buf):
    for ctype, hsize, off, size in chunks(buf, struct.unpack_from('<H', buf, 2)[0], len(buf)):
        if ctype != 0x0200:
            continue
        if struct.unpack_from('<I', buf, off + 8)[0] != 0x7f:
            continue
        fix_type_strings(buf, off + struct.unpack_from('<I', buf, off + 8 + 4 + 256)[0])
        for ct, hs, o, sz in chunks(buf, off + hsize, off + size):
            if ct in (0x0201, 0x0202):
                tid = buf[o + 8]
                buf[o + 8] = {A & 0xff: B & 0xff, B & 0xff: A & 0xff}.get(tid, tid)
            if ct != 0x0201:
                continue
            count, entries_start = struct.unpack_from('<II', buf, o + 12)
            for i in range(count):
                eoff = struct.unpack_from('<I', buf, o + hs + 4 * i)[0]
                if eoff == 0xffffffff:
                    continue
                e = o + entries_start + eoff
                esize, eflags = struct.unpack_from('<HH', buf, e)
                if eflags & 0x0001:  # a bag: parent, then (name, value) pairs
                    swap_u32(buf, e + 8)
                    n = struct.unpack_from('<I', buf, e + 12)[0]
                    for k in range(n):
                        m = e + esize + 12 * k
                        swap_u32(buf, m)
                        swap_value(buf, m + 4)
                else:
                    swap_value(buf, e + esize)


def fix_xml(buf):
    for ctype, hsize, off, size in chunks(buf, struct.unpack_from('<H', buf, 2)[0], len(buf)):
        if ctype == 0x0180:  # resource map: one attribute id per attribute name
            for o in range(off + hsize, off + size, 4):
                swap_u32(buf, o)
        elif ctype == 0x0102:  # start element
            ext = off + hsize
            astart, asize, acount = struct.unpack_from('<HHH', buf, ext + 8)
            for k in range(acount):
                swap_value(buf, ext + astart + asize * k + 12)
        elif ctype == 0x0104:  # text
            swap_value(buf, off + hsize + 4)


def main(apk, rdir):
    with zipfile.ZipFile(apk) as z:
        items = [(info, bytearray(z.read(info))) for info in z.infolist()]
    for info, data in items:
        if info.filename == 'resources.arsc':
            fix_arsc(data)
        elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
            fix_xml(data)
    with zipfile.ZipFile(apk + '.tmp', 'w') as z:
        for info, data in items:
            z.writestr(info, bytes(data))
    os.replace(apk + '.tmp', apk)
    pattern = re.compile(r'0x(7f0[14])([0-9a-f]{4})')
    for d, _, files in os.walk(rdir):
        for f in files:
            if f == 'R.java':
                p = os.path.join(d, f)
                s = open(p).read()
                s = pattern.sub(lambda m: '0x%04x%s' % (swap(int(m.group(1), 16) << 16) >> 16, m.group(2)), s)
                open(p, 'w').write(s)


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2])
