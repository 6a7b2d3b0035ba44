#!/usr/bin/env python3
"""Makes res/values/public.xml and res/values/ids.xml from R.java and res/.

public.xml pins every resource that res/ defines to its value in R.java, so that the
resource table aapt builds agrees with R.java; ids.xml defines every R.id.
  python3 tools/public_xml.py           writes both files
  python3 tools/public_xml.py --check   fails where they, res/ and R.java disagree (the build runs this)
"""
import os, re, sys, xml.etree.ElementTree as ET

R_JAVA = "src/main/java/com/weltanex/android/app/R.java"
RES = "src/main/res"
MADE = ("public.xml", "ids.xml")
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "array": "array",
	"string-array": "array", "integer-array": "array", "attr": "attr", "integer": "integer", "bool": "bool"}


def read_r():
	table, kind = {}, None
	for line in open(R_JAVA, encoding="utf-8"):
		m = re.search(r"class (\w+)", line)
		if m and m.group(1) != "R":
			kind = m.group(1)
		m = re.search(r"public\s+static\s+final\s+int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)", line)
		if m and kind != "styleable":
			table.setdefault(kind, {})[m.group(1)] = int(m.group(2), 0)
	return table


def defined():
	found = set()
	for folder in sorted(os.listdir(RES)):
		kind = folder.split("-")[0]
		for name in sorted(os.listdir(os.path.join(RES, folder))):
			path = os.path.join(RES, folder, name)
			if kind != "values":
				found.add((kind, name.split(".")[0]))
				continue
			if name in MADE:
				continue
			for node in ET.parse(path).getroot().iter():
				kind2 = node.get("type") if node.tag == "item" else VALUE_TAGS.get(node.tag)
				if kind2 and node.get("name") and (node.tag != "attr" or node.get("format") or len(node)):
					found.add((kind2, node.get("name")))
	return found


def make():
	table, errors = read_r(), []
	pins = set(("id", name) for name in table.get("id", {}))
	pins |= defined()
	lines = []
	for kind, name in sorted(pins, key=lambda p: table.get(p[0], {}).get(p[1], 0)):
		value = table.get(kind, {}).get(name)
		if value is None:
			errors.append("res/ defines %s/%s, which R.java lacks" % (kind, name))
			continue
		lines.append('\t<public type="%s" name="%s" id="0x%08x"/>' % (kind, name, value))
	ids = ['\t<item type="id" name="%s"/>' % name for name in sorted(table.get("id", {}), key=table["id"].get)]
	wrap = lambda rows: "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n%s\n</resources>\n" % "\n".join(rows)
	return {"public.xml": wrap(lines), "ids.xml": wrap(ids)}, errors


def main():
	files, errors = make()
	for name, text in files.items():
		path = os.path.join(RES, "values", name)
		if "--check" in sys.argv:
			if not os.path.exists(path) or open(path, encoding="utf-8").read() != text:
				errors.append("%s does not agree with R.java and res/: run python3 tools/public_xml.py" % path)
		else:
			open(path, "w", encoding="utf-8").write(text)
	for error in errors:
		print("public_xml:", error, file=sys.stderr)
	sys.exit(1 if errors else 0)


if __name__ == "__main__":
	main()
