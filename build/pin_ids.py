#!/usr/bin/env python3
"""Writes OUT/values/public.xml pinning each resource that RES defines and R.java names to R.java's id.

Usage: pin_ids.py R.java RES OUT
"""
import os
import re
import sys
import xml.etree.ElementTree as ET

r_java, res, out = sys.argv[1:4]
ids, cur = {}, None
for line in open(r_java, encoding="utf-8"):
    m = re.search(r"static\s+(?:final\s+)?class\s+(\w+)", line)
    if m:
        cur = m.group(1)
        continue
    m = re.search(r"static final int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;", line)
    if m and cur != "styleable":
        ids.setdefault(cur, {})[m.group(1)] = int(m.group(2), 0)

defined = set()
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "array": "array",
              "string-array": "array", "integer-array": "array", "attr": "attr", "bool": "bool",
              "integer": "integer", "drawable": "drawable", "plurals": "plurals"}
for folder in sorted(os.listdir(res)):
    kind = folder.split("-")[0]
    for name in sorted(os.listdir(os.path.join(res, folder))):
        path = os.path.join(res, folder, name)
        if kind == "values":
            for el in ET.parse(path).getroot().iter():
                n = el.get("name")
                if n is None:
                    continue
                if el.tag == "item" and el.get("type"):
                    defined.add((el.get("type"), n))
                elif el.tag in VALUE_TAGS and not n.startswith("android:"):
                    defined.add((VALUE_TAGS[el.tag], n))
            continue
        defined.add((kind, name.split(".")[0]))
        if name.endswith(".xml"):
            for n in re.findall(r'"@\+id/(\w+)"', open(path, encoding="utf-8").read()):
                defined.add(("id", n))

os.makedirs(os.path.join(out, "values"), exist_ok=True)
lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
for kind, name in sorted(defined):
    rid = ids.get(kind, {}).get(name.replace(".", "_"))
    if rid is None:
        continue
    if kind == "id":
        lines.append('    <item type="id" name="%s"/>' % name)
    lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, rid))
lines.append("</resources>")
with open(os.path.join(out, "values", "public.xml"), "w", encoding="utf-8") as f:
    f.write("\n".join(lines) + "\n")
