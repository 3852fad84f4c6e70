/*
 * Stand-in for the vendor's card OCR, a cloud service that reads the printed fields off a photo of
 * a driving or vehicle licence; no served package does that. This one takes the fields from the
 * image file's own text metadata instead: PNG tEXt (Latin-1) and uncompressed iTXt (UTF-8) chunks
 * whose keyword is one of the card's field names. So the answer still comes from the input, and a
 * picture that carries none of the card's fields is refused, as the service refuses a picture it
 * cannot read.
 */
package com.tencent.cloud.ocr;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CardOcr {

    /** The cards the service reads, with the names of the fields it answers for each. */
    public enum CardType {
        DRIVER_LICENSE("name", "sex", "nationality", "address", "dateOfBirth", "dateOfFirstIssue", "class",
                "startDate", "endDate", "cardCode", "archivesCode", "record", "issuingAuthority"),
        VEHICLE_LICENSE("plateNo", "vehicleType", "owner", "address", "useCharacter", "model", "color", "vin",
                "engineNo", "registerDate", "issueDate");

        final List<String> fields;

        CardType(String... fields) {
            this.fields = Arrays.asList(fields);
        }
    }

    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'};

    private CardOcr() {}

    /** The card's fields found in the image, by field name; throws when there are none. */
    public static Map<String, String> recognize(CardType type, byte[] image) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        if (image.length >= 8 && Arrays.equals(Arrays.copyOf(image, 8), PNG_SIGNATURE)) {
            int pos = 8;
            while (pos + 8 <= image.length) {
                int length = ByteBuffer.wrap(image, pos, 4).getInt();
                String chunk = new String(image, pos + 4, 4, StandardCharsets.ISO_8859_1);
                int start = pos + 8;
                int end = start + length;
                if (length < 0 || end > image.length) {
                    break;
                }
                int keyEnd = indexOfZero(image, start, end);
                if (keyEnd > start && (chunk.equals("tEXt") || chunk.equals("iTXt"))) {
                    String key = new String(image, start, keyEnd - start, StandardCharsets.ISO_8859_1);
                    String value = null;
                    if (chunk.equals("tEXt")) {
                        value = new String(image, keyEnd + 1, end - keyEnd - 1, StandardCharsets.ISO_8859_1);
                    } else if (keyEnd + 2 < end && image[keyEnd + 1] == 0) {
                        // iTXt: compression flag 0, method, language tag\0, translated keyword\0, text
                        int language = indexOfZero(image, keyEnd + 3, end);
                        int text = indexOfZero(image, language + 1, end) + 1;
                        if (text <= end) {
                            value = new String(image, text, end - text, StandardCharsets.UTF_8);
                        }
                    }
                    if (value != null && type.fields.contains(key) && !value.trim().isEmpty()) {
                        fields.put(key, value.trim());
                    }
                }
                pos = end + 4;
            }
        }
        if (fields.isEmpty()) {
            throw new IOException("图片中未识别到证件信息");
        }
        return fields;
    }

    private static int indexOfZero(byte[] bytes, int from, int to) {
        for (int i = from; i < to; i++) {
            if (bytes[i] == 0) {
                return i;
            }
        }
        return to;
    }
}
