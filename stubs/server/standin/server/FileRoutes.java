// Part of the stand-in for the app's backend (the real backend is not part of this project).
package standin.server;

import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Instant;
import java.util.Locale;

/**
 * Files: generated event images (/images/{name}.png), uploads kept in memory (/uploads/{name}),
 * transfer vouchers (POST /transfers) and vaccination proofs (POST /vaccination-proofs/upload).
 */
final class FileRoutes {
    private static final int IMAGE_WIDTH = 160;
    private static final int IMAGE_HEIGHT = 90;

    private final Store store;

    private FileRoutes(Store store) {
        this.store = store;
    }

    static void register(Router r, Store store) {
        FileRoutes f = new FileRoutes(store);
        r.get("/images/{name}", f::image);
        r.get("/uploads/{name}", f::upload);
        r.post("/transfers", f::transfer);
        r.post("/vaccination-proofs/upload", f::vaccinationProof);
    }

    /** A plain rectangle in the image's colour from the data file (or one derived from its name). */
    private Object image(Req req) {
        String name = req.param("name").replaceAll("\\.png$", "");
        byte[] png = store.imageCache.computeIfAbsent(name, n -> png(colorOf(n)));
        return new Reply(200, "image/png", png);
    }

    private Color colorOf(String name) {
        String hex = Json.str(store.imageColors, name);
        if (hex != null && hex.matches("#[0-9A-Fa-f]{6}")) {
            return Color.decode(hex);
        }
        return Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.55f, 0.75f);
    }

    static byte[] png(Color color) {
        BufferedImage image = new BufferedImage(IMAGE_WIDTH, IMAGE_HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, IMAGE_WIDTH, IMAGE_HEIGHT);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private Object upload(Req req) {
        Store.Upload upload = store.uploads.get(req.param("name"));
        ApiException.failIf(upload == null, 404, "NOT_FOUND", "No existe el archivo.");
        return new Reply(200, upload.contentType(), upload.data());
    }

    /** multipart: message (optional), intentId, uploadedFile (image/jpeg). */
    private Object transfer(Req req) {
        JsonObject user = store.requireUser(req);
        Multipart form = req.multipart();
        JsonObject intent = store.intent(form.text("intentId"));
        ApiException.failIf(intent == null || !Json.str(user, "id").equals(Json.str(intent, "userId")),
                404, "NOT_FOUND", "No existe la intención de compra.");
        ApiException.failIf(!"pending".equals(Json.str(intent, "status"))
                        || !"transfer".equals(Json.str(intent, "paymentMethod")),
                422, "INTENT_NOT_TRANSFER", "Esta compra no espera una transferencia.");
        boolean underReview = store.transfers.stream()
                .anyMatch(t -> Json.str(intent, "id").equals(Json.str(t, "intentId")) && !Json.bool(t, "reviewed"));
        ApiException.failIf(underReview,
                409, "TRANSFER_PENDING", "Ya enviaste un comprobante para esta compra; está en revisión.");
        Multipart.Part file = form.part("uploadedFile");
        ApiException.failIf(file == null || file.data().length == 0 || !isImage(file),
                422, "IMAGE_REQUIRED", "Adjunta la foto del comprobante.");
        String type = file.contentType() == null ? "image/jpeg" : file.contentType();
        Store.Upload upload = store.saveUpload("tr", type, file.data());
        String message = form.text("message");
        JsonObject transfer = Json.of("id", Store.newId("tr"), "userId", Json.str(user, "id"),
                "intentId", Json.str(intent, "id"), "message", message == null || message.isBlank() ? null : message,
                "reviewed", false, "approved", false, "reviewMsg", null,
                "image", "/uploads/" + upload.name(), "createdAt", Instant.now());
        store.transfers.add(transfer);
        JsonObject event = store.events.get(Json.str(intent, "eventId"));
        store.addNotification(Json.str(user, "id"), 8, Json.str(intent, "eventId"),
                "Recibimos tu comprobante de transferencia" + (event == null ? "" : " para " + Json.str(event, "title"))
                        + ". Lo revisaremos pronto.");
        return Views.transfer(store, transfer, req.base());
    }

    private static boolean isImage(Multipart.Part part) {
        String type = part.contentType() == null ? "" : part.contentType().toLowerCase(Locale.ROOT);
        return type.startsWith("image/") || type.isEmpty();
    }

    /** multipart: file (image/jpeg or application/pdf) → {filename, url}. */
    private Object vaccinationProof(Req req) {
        store.requireUser(req);
        Multipart.Part file = req.multipart().part("file");
        ApiException.failIf(file == null || file.data().length == 0, 422, "FILE_REQUIRED", "Adjunta el certificado.");
        String type = file.contentType() == null ? "" : file.contentType().toLowerCase(Locale.ROOT);
        ApiException.failIf(!type.startsWith("image/") && !type.equals("application/pdf"),
                422, "INVALID_FILE_TYPE", "El certificado debe ser una imagen o un PDF.");
        Store.Upload upload = store.saveUpload("vp", type, file.data());
        return Json.of("filename", upload.name(), "url", req.base() + "/uploads/" + upload.name());
    }
}
