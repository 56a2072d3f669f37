#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml (pins every resource that exists in src/main/res to its id in the checked-in
R.java) and src/main/res/values/ids.xml (declares every R.id). Run after adding or removing resources."""
import re, os, glob
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
R = open(f'{root}/src/main/java/com/fenmevik/vpn/R.java').read()
res = f'{root}/src/main/res'
entries = []
for m in re.finditer(r'public static final class (\w+) \{(.*?)\n    \}', R, re.S):
    t, body = m.group(1), m.group(2)
    if t == 'styleable': continue
    for n, v in re.findall(r'public static int (\w+) = (-?\d+);', body):
        entries.append((t, n, int(v)))
values_names = {}
for f in glob.glob(f'{res}/values/*.xml'):
    if os.path.basename(f) in ('public.xml', 'ids.xml'): continue
    s = open(f, encoding='utf-8').read()
    for tag, n in re.findall(r'<(string|color|style|attr|dimen|bool|integer|array|string-array|plurals|item)\b[^>]*?name="([^"]+)"', s):
        if tag == 'item':
            mt = re.search(r'<item\b[^>]*name="%s"[^>]*type="(\w+)"' % re.escape(n), s) or re.search(r'<item\b[^>]*type="(\w+)"[^>]*name="%s"' % re.escape(n), s)
            if not mt: continue
            tag = mt.group(1)
        values_names.setdefault(tag, set()).add(n.replace('.', '_'))
def exists(t, n):
    if t == 'id': return True
    if t in ('string', 'style', 'attr', 'dimen') or (t == 'color' and n in values_names.get('color', ())):
        return n in values_names.get(t, ())
    return bool(glob.glob(f'{res}/{t}*/{n}.*'))
xmlname = {}
for f in glob.glob(f'{res}/values/*.xml'):
    for n in re.findall(r'<style\s+name="([^"]+)"', open(f, encoding='utf-8').read()):
        xmlname[n.replace('.', '_')] = n
pins, ids = [], []
for t, n, v in entries:
    if t == 'id': ids.append(n)
    if exists(t, n):
        # aapt v1 needs attr as type 0x01, where R.java has anim; tools/arsc-swap.py swaps the two after linking.
        v = (v & 0xff00ffff) | ({0x01: 0x04, 0x04: 0x01}.get((v >> 16) & 0xff, (v >> 16) & 0xff) << 16)
        pins.append(f'    <public type="{t}" name="{xmlname.get(n, n) if t == "style" else n}" id="0x{v & 0xffffffff:08x}"/>')
open(f'{res}/values/public.xml', 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + '\n'.join(pins) + '\n</resources>\n')
open(f'{res}/values/ids.xml', 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + '\n'.join(f'    <item type="id" name="{n}"/>' for n in ids) + '\n</resources>\n')
missing = [f'{t}/{n}' for t, n, v in entries if not exists(t, n)]
print(f'{len(pins)} pinned; {len(missing)} R entries without a resource')
