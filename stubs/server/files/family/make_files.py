# Makes the family area's placeholder avatars: small solid-colour PNGs.
import struct
import zlib


def png(name, rgb, size=8):
    raw = b"".join(b"\0" + bytes(rgb) * size for _ in range(size))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff)

    with open(name, "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
                + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


png("dad.png", (70, 130, 180))
png("mum.png", (219, 112, 147))
png("child.png", (255, 200, 80))
