# Makes the growth area's placeholders: small solid-colour PNGs (album covers, the sample, the video posters) and two
# placeholder video files (nothing plays them in the tests: any bytes).
import struct
import zlib


def png(name, rgb, size=8):
    raw = b"".join(b"\0" + bytes(rgb) * size for _ in range(size))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff)

    with open(name, "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
                + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


png("cover-1.png", (255, 183, 77))
png("cover-2.png", (129, 199, 132))
png("cover-3.png", (100, 181, 246))
png("sample.png", (240, 98, 146))
png("sign.png", (186, 104, 200))
for name in ("sign.mp4", "album.mp4"):
    with open(name, "wb") as f:
        f.write(b"\0\0\0\x18ftypmp42\0\0\0\0mp42isom")
