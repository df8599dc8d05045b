package flipboard.io;

/**
 * What was fetched for an image URL: its content type and its bytes.
 */
public final class ImageResponse {
    final String contentType;
    final byte[] bytes;

    ImageResponse(String contentType, byte[] bytes) {
        this.contentType = contentType;
        this.bytes = bytes;
    }

    public String getContentType() {
        return contentType;
    }

    public long getContentLength() {
        return bytes.length;
    }
}
