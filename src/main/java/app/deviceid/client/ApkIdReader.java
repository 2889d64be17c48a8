/*
 * Reads id/value entries from a length-prefixed block that sits directly before a ZIP archive's
 * central directory, and returns each value decoded as a string. readIdValues opens the file,
 * findCentralDirectory scans backwards from the end for the end record, follows its
 * central-directory offset and checks the block's trailer, and parseEntries splits the block into
 * values keyed by a 32-bit id. readIdValues swallows every failure, so apart from a null or empty
 * path its callers get a map, possibly empty, and never an exception. Pair carries the block with
 * its file offset.
 */
package app.deviceid.client;

import android.text.TextUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ApkIdReader {

    public static Map<Integer, String> readIdValues(String apkPath) {
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        } else {
            HashMap idValues = new HashMap();
            RandomAccessFile file = null;

            try {
                file = new RandomAccessFile(apkPath, (String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}));
                // When an end record matches but no valid block precedes the directory,
                // findCentralDirectory returns null; getFirst then throws, the outer catch takes
                // it, and the map comes back empty.
                ByteBuffer block = (ByteBuffer) findCentralDirectory(file.getChannel()).getFirst();
                Map entries = parseEntries(block);
                Iterator iterator = entries.entrySet().iterator();

                while(iterator != null && iterator.hasNext()) {
                    try {
                        Map.Entry entry = (Map.Entry)iterator.next();
                        // Entries whose id equals this constant are left out; every other id is
                        // kept.
                        if(entry != null && entry.getKey() != null && (Integer)entry.getKey() != 1896449818) {
                            ByteBuffer value = (ByteBuffer)entry.getValue();
                            byte[] bytes = value.array();
                            int offset = value.arrayOffset();
                            // Each value is a slice sharing the whole block's array, so the copy
                            // runs from arrayOffset+position to arrayOffset+limit; copying the
                            // whole array would return the entire block.
                            byte[] valueBytes = Arrays.copyOfRange(bytes, offset + value.position(), offset + value.limit());
                            // Decoded with the platform default charset.
                            String text = new String(valueBytes);
                            idValues.put((Integer)entry.getKey(), text);
                        }
                    }catch (Throwable e){}
                }
            } catch (Throwable e) {
            } finally {
                if (file != null) {
                    try {
                        file.close();
                    } catch (IOException e) {
                    }
                }
            }

            // Exceptions are caught per entry and around the whole read, so a bad entry drops only
            // itself while a missing or broken block yields an empty map.
            return idValues;
        }
    }

    public static Pair<ByteBuffer, Long> findCentralDirectory(FileChannel channel) throws IOException, ZipFormatException {
        long fileSize = channel.size();
        // The end record is 22 bytes when it has no comment, so a shorter file cannot hold one.
        if(fileSize < 22L) {
            throw new IOException((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}));
        } else {
            long maxEndOffset = fileSize - 22L;
            // The comment length is a 16-bit field, so at most 65536 candidate offsets are tried,
            // and fewer in small files.
            long maxCommentLength = Math.min(maxEndOffset, 65535L);
            long commentLength = 0L;

            // Each comment length from 0 upward moves the candidate record start back one byte; a
            // 1000-byte file is first checked at offset 978.
            while(commentLength <= maxCommentLength) {
                long endOffset = maxEndOffset - commentLength;
                ByteBuffer signature = ByteBuffer.allocate(4);
                channel.position(endOffset);
                channel.read(signature);
                signature.order(ByteOrder.LITTLE_ENDIAN);
                // The four bytes are read as a little-endian int and compared with a fixed
                // signature.
                if(signature.getInt(0) == 101010256) {
                    ByteBuffer commentLengthBuffer = ByteBuffer.allocate(2);
                    channel.position(endOffset + 20L);
                    channel.read(commentLengthBuffer);
                    commentLengthBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    short storedCommentLength = commentLengthBuffer.getShort(0);
                    // A signature match counts only when the comment length stored 20 bytes into
                    // the record equals the distance to the file end, which rejects signature
                    // bytes found inside a comment. After a match the method returns or throws and
                    // does not keep scanning.
                    if((long)storedCommentLength == commentLength) {
                        ByteBuffer offsetBuffer = ByteBuffer.allocate(4);
                        offsetBuffer.order(ByteOrder.LITTLE_ENDIAN);
                        // size - comment - 6 is 16 bytes into the 22-byte record, where the
                        // central directory's start offset is stored as a little-endian int.
                        channel.position(channel.size() - (long)storedCommentLength - 6L);
                        channel.read(offsetBuffer);
                        // getInt is signed, so an offset of 2 GiB or more comes out negative and
                        // takes the ZipFormatException branch.
                        long centralDirOffset = (long)offsetBuffer.getInt(0);
                        // At least 32 bytes must precede the directory to hold the 24-byte trailer
                        // and the block's leading 8-byte size.
                        if(centralDirOffset >= 32L) {
                            channel.position(centralDirOffset - 24L);
                            ByteBuffer footer = ByteBuffer.allocate(24);
                            channel.read(footer);
                            footer.order(ByteOrder.LITTLE_ENDIAN);
                            // The trailer is an 8-byte size followed by two longs that must equal
                            // fixed constants.
                            if(footer.getLong(8) == 2334950737559900225L && footer.getLong(16) == 3617552046287187010L) {
                                long blockSize = footer.getLong(0);
                                // The size must cover at least the 24-byte trailer and stay small
                                // enough that 8 + blockSize fits in an int.
                                if(blockSize >= (long)footer.capacity() && blockSize <= 2147483639L) {
                                    // The stored size excludes the leading 8-byte size field, so
                                    // it is added back; with blockSize 4096 and the directory at
                                    // 10000, the block starts at 10000 - 4104 = 5896.
                                    int totalSize = 8 + (int)blockSize;
                                    long blockOffset = centralDirOffset - (long)totalSize;
                                    if(blockOffset >= 0L) {
                                        channel.position(blockOffset);
                                        ByteBuffer block = ByteBuffer.allocate(totalSize);
                                        channel.read(block);
                                        block.order(ByteOrder.LITTLE_ENDIAN);
                                        // The leading size must equal the trailing size, or the
                                        // candidate is rejected.
                                        if(block.getLong(0) == blockSize) {
                                            // The whole block is returned, leading size and
                                            // trailer included, with its start offset in the file.
                                            return Pair.of(block, blockOffset);
                                        }
                                    }
                                }
                            }
                        } else {
                            throw new ZipFormatException((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}));
                        }

                        return null;
                    }
                }

                ++commentLength;
            }

            // Reached when no offset within the comment range holds a matching end record.
            throw new IOException((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}));
        }
    }

    public static Map<Integer, ByteBuffer> parseEntries(ByteBuffer buffer) throws ZipFormatException {
        // findCentralDirectory sets little-endian order, so its result passes this check.
        if(buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}));
        } else {
            // The entries lie between the leading 8-byte size and the 24-byte trailer, at [8,
            // capacity - 24), so a block under 32 bytes is rejected.
            int pairsEnd = buffer.capacity() - 24;
            if(pairsEnd < 8) {
                throw new IllegalArgumentException((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}));
            } else {
                buffer.capacity();
                if(pairsEnd > buffer.capacity()) {
                    throw new IllegalArgumentException((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}));
                } else {
                    // The caller's position and limit are saved and restored in the finally block,
                    // so the buffer is left unchanged even if slicing fails.
                    int originalLimit = buffer.limit();
                    int originalPosition = buffer.position();

                    ByteBuffer pairs;
                    try {
                        ((Buffer) buffer).position(0);
                        ((Buffer) buffer).limit(pairsEnd);
                        ((Buffer) buffer).position(8);
                        pairs = buffer.slice();
                        // A slice starts in big-endian order, so the parent's little-endian order
                        // is copied over.
                        pairs.order(buffer.order());
                    } finally {
                        ((Buffer) buffer).position(0);
                        ((Buffer) buffer).limit(originalLimit);
                        ((Buffer) buffer).position(originalPosition);
                    }

                    // A LinkedHashMap keeps file order; a repeated id keeps its first slot but
                    // takes the later value.
                    LinkedHashMap result = new LinkedHashMap();

                    while(pairs.hasRemaining()) {
                        if(pairs.remaining() < 8) {
                            throw new ZipFormatException((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}));
                        }

                        // Each entry is an 8-byte length, then a 4-byte id and the value; the
                        // length counts the id and value but not itself.
                        long entryLength = pairs.getLong();
                        // The length must be at least 4 to hold the id and must fit in an int.
                        if(entryLength >= 4L && entryLength <= 2147483647L) {
                            int length = (int)entryLength;
                            // For an entry at 0 with length 12, the id is read at 8..12, the value
                            // spans 12..20 (8 bytes), and the next entry starts at 20.
                            int nextEntryPosition = pairs.position() + length;
                            if(length > pairs.remaining()) {
                                throw new ZipFormatException((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}));
                            }

                            Integer id = pairs.getInt();
                            length -= 4;
                            if(length < 0) {
                                throw new IllegalArgumentException((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}));
                            }

                            int limit = pairs.limit();
                            int position = pairs.position();
                            int end = position + length;
                            // end < position catches int overflow in position + length.
                            if(end < position || end > limit) {
                                throw new BufferUnderflowException();
                            }

                            ((Buffer) pairs).limit(end);

                            ByteBuffer value;
                            try {
                                // The value is a slice over [position, end) that shares the
                                // block's array; the outer limit is restored in the finally block
                                // even if slicing throws.
                                value = pairs.slice();
                                value.order(pairs.order());
                                ((Buffer) pairs).position(end);
                            } finally {
                                ((Buffer) pairs).limit(limit);
                            }

                            // The position jumps to nextEntryPosition whatever the value read left
                            // it at.
                            result.put(id, value);
                            ((Buffer) pairs).position(nextEntryPosition);
                        } else {
                            throw new ZipFormatException((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}));
                        }
                    }

                    return result;
                }
            }
        }
    }

    /**
     * Checks whether the required class can be loaded.
     *
     * @return {@code true} if the class is present, {@code false} otherwise.
     */
    public static boolean isSupported() {
        return classesPresent((String) Dispatcher.call(16777217, 0, 0L, "", new byte[]{}));
    }
    /**
     * Class.forName also initializes the class; any Throwable, linkage errors included, counts as
     * absent. The loop stops at the first missing name, and an empty list gives true.
     */
    private static boolean classesPresent(String... classNames) {
        boolean allPresent = true;
        String[] names = classNames;
        int count = classNames.length;

        for(int index = 0; index < count; ++index) {
            String className = names[index];

            boolean present;
            try {
                Class.forName(className);
                present = true;
            } catch (Throwable e) {
                present = false;
            }

            allPresent &= present;
            if(!allPresent) {
                break;
            }
        }

        return allPresent;
    }
    /**
     * Immutable pair with value equality; only the first element has a getter.
     */
    static final class Pair<A, B> {
        private final A first;
        private final B second;

        private Pair(A first, B second) {
            this.first = first;
            this.second = second;
        }

        public static <A, B> ApkIdReader.Pair<A, B> of(A first, B second) {
            return new ApkIdReader.Pair(first, second);
        }

        public boolean equals(Object other) {
            if(this == other) {
                return true;
            } else if(other == null) {
                return false;
            } else if(ApkIdReader.Pair.class != other.getClass()) {
                return false;
            } else {
                ApkIdReader.Pair pair = (ApkIdReader.Pair)other;
                if(this.first == null) {
                    if(pair.first != null) {
                        return false;
                    }
                } else if(!this.first.equals(pair.first)) {
                    return false;
                }

                if(this.second == null) {
                    if(pair.second != null) {
                        return false;
                    }
                } else if(!this.second.equals(pair.second)) {
                    return false;
                }

                return true;
            }
        }

        public int hashCode() {
            byte seed = 1;
            // Same formula as Arrays.hashCode over the two elements, so equal pairs hash equally.
            int hash = 31 * seed + (this.first == null?0:this.first.hashCode());
            hash = 31 * hash + (this.second == null?0:this.second.hashCode());
            return hash;
        }

        public A getFirst() {
            return this.first;
        }
    }

    /**
     * Checked exception for a block or record that fails the layout checks; its messages come from
     * Dispatcher.call.
     */
    public static class ZipFormatException extends Exception {
        public ZipFormatException(String message) {
            super(message);
        }
    }

}
