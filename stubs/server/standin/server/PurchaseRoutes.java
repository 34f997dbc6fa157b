// Part of the stand-in for the app's backend (the real backend is not part of this project).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Buying tickets: discount and invitation codes, the venue's seats, prepare-purchase (the
 * priced purchase intent), purchase/{method}, Paymentez OTP checks, the PagoEfectivo and PayPal pages.
 * Card and online methods go through the store's {@link Gateway}, which declines by default.
 */
final class PurchaseRoutes {
    private static final Set<String> GATEWAY_METHODS =
            Set.of("kushki", "kushki-int", "paymentez", "pmz-int", "paypal", "test");
    private static final Set<String> CARD_METHODS = Set.of("kushki", "kushki-int", "paymentez", "pmz-int");

    private final Store store;

    private PurchaseRoutes(Store store) {
        this.store = store;
    }

    static void register(Router r, Store store) {
        PurchaseRoutes p = new PurchaseRoutes(store);
        r.post("/events/{id}/check-code", p::checkCode);
        r.post("/events/{id}/invitation", p::checkInvitation);
        r.get("/events/{id}/venue", p::venue);
        r.post("/events/{id}/prepare-purchase", p::prepare);
        r.post("/events/{id}/purchase/{method}", p::purchase);
        r.post("/paymentez/verify", p::verifyCard);
        r.post("/paymentez/verify-int", p::verifyCard);
        r.get("/pagoefectivo/{intentId}", p::pagoEfectivoPage);
        r.get("/paypal/{intentId}", p::payPalPage);
    }

    /* ---- codes ---- */

    private Object checkCode(Req req) {
        JsonObject event = store.requireEvent(req.param("id"));
        return codeJson(findCode(store.discountCodes, event, Json.str(req.json(), "code"), 404), "code");
    }

    private Object checkInvitation(Req req) {
        JsonObject event = store.requireEvent(req.param("id"));
        return codeJson(findCode(store.invitations, event, Json.str(req.json(), "code"), 404), "invite");
    }

    /** A CodeDiscount, or an InviteCode (with eTicketId) for type "invite". */
    private static JsonObject codeJson(JsonObject c, String type) {
        JsonObject out = Json.of("code", Json.str(c, "code"), "id", Json.str(c, "id"),
                "description", Json.str(c, "description"), "amount", Json.num(c, "amount", 0),
                "percentage", Json.num(c, "percentage", 0), "maxDiscount", Json.num(c, "maxDiscount", 0), "type", type);
        if (type.equals("invite")) {
            out.addProperty("eTicketId", Json.str(c, "eTicketId"));
        }
        return out;
    }

    /** A code (case-insensitive) valid for the event with uses left. */
    private static JsonObject findCode(List<JsonObject> codes, JsonObject event, String text, int status) {
        for (JsonObject c : codes) {
            String eventId = Json.str(c, "eventId");
            if (text != null && text.trim().equalsIgnoreCase(Json.str(c, "code"))
                    && (eventId == null || eventId.equals(Json.str(event, "id")))) {
                ApiException.failIf(Json.num(c, "used", 0) >= Json.num(c, "maxUses", Double.MAX_VALUE),
                        status, "CODE_EXHAUSTED", "Este código ya se agotó.");
                return c;
            }
        }
        throw new ApiException(status, "INVALID_CODE", "El código no es válido para este evento.");
    }

    /* ---- venue ---- */

    private Object venue(Req req) {
        JsonObject venue = store.venueOf(store.requireEvent(req.param("id")));
        ApiException.failIf(venue == null, 404, "NOT_FOUND", "Este evento no tiene butacas numeradas.");
        JsonObject out = venue.deepCopy(); // seats: {id: {id, name, available, eTicketId, blueprintLabel, ...}}
        out.remove("seatRows");
        out.remove("soldSeats");
        return out;
    }

    /* ---- prepare-purchase ---- */

    private Object prepare(Req req) {
        JsonObject user = store.requireUser(req);
        JsonObject event = store.requireEvent(req.param("id"));
        JsonObject body = req.json();
        requireOnSale(event);
        String method = Json.str(body, "paymentMethod");
        ApiException.failIf(method == null || method.isBlank(),
                422, "INVALID_PAYMENT_METHOD", "Elige un método de pago.");
        JsonObject discount = resolveDiscount(event, Json.obj(body, "discount"));
        JsonObject wanted = Json.obj(body, "tickets");
        ApiException.failIf(wanted == null || wanted.size() == 0, 422, "NO_TICKETS", "Elige al menos una entrada.");
        JsonObject donations = Json.obj(body, "donations") == null ? new JsonObject() : Json.obj(body, "donations");
        Map<String, Integer> counts = new LinkedHashMap<>();
        double subtotal = 0;
        for (Map.Entry<String, JsonElement> entry : wanted.entrySet()) {
            JsonObject ticket = Store.eventTicket(event, entry.getKey());
            ApiException.failIf(ticket == null,
                    422, "INVALID_TICKET", "La entrada " + entry.getKey() + " no es de este evento.");
            int qty = quantity(entry.getValue());
            checkAvailable(ticket, qty);
            if (Json.bool(ticket, "inviteOnly") && (discount == null || !"invite".equals(Json.str(discount, "_kind"))
                    || !entry.getKey().equals(Json.str(discount, "eTicketId")))) {
                throw new ApiException(403, "INVITATION_REQUIRED",
                        "La entrada " + Json.str(ticket, "name") + " requiere una invitación.");
            }
            subtotal += unitPrice(ticket, donations) * qty;
            counts.put(entry.getKey(), qty);
        }
        // The app keeps the amount of a donation taken away from the summary: only chosen tickets count.
        donations.keySet().removeIf(donated -> !counts.containsKey(donated));
        int quantity = counts.values().stream().mapToInt(Integer::intValue).sum();
        JsonArray seats = checkSeats(event, Json.arr(body, "seats"), counts);
        checkForms(event, Json.arr(body, "forms"), quantity);
        JsonArray proofs = checkProofs(event, Json.arr(body, "vaccinationProofs"), quantity);

        subtotal = Json.money(subtotal);
        double discountValue = Store.discountFor(discount, subtotal);
        double net = Json.money(subtotal - discountValue);
        checkMethod(event, method, net);
        double extra = Json.money(net * store.feePercent(method) / 100);
        JsonObject intent = Json.of("id", Store.newId("pi"), "userId", Json.str(user, "id"),
                "eventId", Json.str(event, "id"), "tickets", Json.value(counts), "seats", seats,
                "client", Json.str(body, "client"), "paymentMethod", method, "subtotal", subtotal,
                "discount", discountValue, "extra", extra, "total", Json.money(net + extra),
                "discountCode", discount == null ? null : Json.str(discount, "code"),
                "donations", donations.deepCopy(), "forms", Json.arr(body, "forms").deepCopy(),
                "vaccinationProofs", proofs, "status", "pending", "createdAt", Instant.now(),
                "message", null, "metadata", new JsonObject());
        if (discount != null) {
            intent.add("_discount", Json.of("kind", Json.str(discount, "_kind"), "id", Json.str(discount, "id")));
        }
        addMethodDetails(intent, user, event, method, req.base());
        saveProofs(user, proofs);
        store.intents.add(intent);
        return Views.intent(store, intent, false, user, req.base());
    }

    private void requireOnSale(JsonObject event) {
        ApiException.failIf(!Json.bool(event, "sellActive") || Store.endOf(event).isBefore(Instant.now()),
                409, "SALES_CLOSED", "La venta de entradas para este evento está cerrada.");
    }

    private static int quantity(JsonElement value) {
        boolean whole = value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()
                && value.getAsDouble() == Math.floor(value.getAsDouble());
        ApiException.failIf(!whole || value.getAsInt() < 1, 422, "INVALID_QUANTITY", "Cantidad inválida: " + value);
        return value.getAsInt();
    }

    private static void checkAvailable(JsonObject ticket, int qty) {
        int limit = (int) Json.num(ticket, "limit", 20);
        ApiException.failIf(qty > limit,
                422, "LIMIT_EXCEEDED", "Puedes comprar hasta " + limit + " entradas " + Json.str(ticket, "name") + ".");
        int left = (int) Json.num(ticket, "qty", 0);
        ApiException.failIf(qty > left, 409, "SOLD_OUT", left <= 0
                ? "Las entradas " + Json.str(ticket, "name") + " están agotadas."
                : "Solo quedan " + left + " entradas " + Json.str(ticket, "name") + ".");
    }

    /** The ticket's price, or the chosen donation for a variable-price ticket. */
    private static double unitPrice(JsonObject ticket, JsonObject donations) {
        double price = Json.num(ticket, "price", 0);
        ApiException.failIf(price < 0,
                422, "NOT_ON_SALE", "La entrada " + Json.str(ticket, "name") + " aún no tiene precio.");
        String id = Json.str(ticket, "id");
        if (!donations.has(id)) {
            return price;
        }
        ApiException.failIf(Json.obj(ticket, "variablePrice") == null,
                422, "INVALID_DONATION", "La entrada " + Json.str(ticket, "name") + " no admite aportes.");
        double donation = Json.num(donations, id, 0);
        ApiException.failIf(donation < 1, 422, "INVALID_DONATION", "El aporte mínimo es $1.");
        return Json.money(donation);
    }

    /** The stored code or invitation named by the intent's discount; card discounts apply at payment. */
    private JsonObject resolveDiscount(JsonObject event, JsonObject discount) {
        if (discount == null || "card".equals(Json.str(discount, "type"))) {
            return null;
        }
        boolean invite = "invite".equals(Json.str(discount, "type"));
        List<JsonObject> codes = invite ? store.invitations : store.discountCodes;
        JsonObject found = findCode(codes, event, Json.str(discount, "code"), 422);
        JsonObject copy = found.deepCopy();
        copy.addProperty("_kind", invite ? "invite" : "code");
        return copy;
    }

    /** Seats must be free, of the chosen tickets, and one per ticket of a seated (locationId) type. */
    private JsonArray checkSeats(JsonObject event, JsonArray requested, Map<String, Integer> counts) {
        JsonObject venue = store.venueOf(event);
        if (venue == null) {
            ApiException.failIf(requested.size() > 0, 422, "NO_VENUE", "Este evento no tiene butacas numeradas.");
            return new JsonArray();
        }
        Map<String, Integer> perTicket = new HashMap<>();
        Set<String> seen = new HashSet<>();
        for (String seatId : Json.strings(requested)) {
            JsonObject seat = store.seat(event, seatId);
            ApiException.failIf(seat == null || !seen.add(seatId),
                    422, "INVALID_SEAT", "La butaca " + seatId + " no es válida.");
            ApiException.failIf(!Json.bool(seat, "available"),
                    409, "SEAT_TAKEN", "La butaca " + Json.str(seat, "name") + " ya fue vendida.");
            perTicket.merge(Json.str(seat, "eTicketId"), 1, Integer::sum);
        }
        for (Map.Entry<String, Integer> e : perTicket.entrySet()) {
            ApiException.failIf(!counts.containsKey(e.getKey()),
                    422, "INVALID_SEAT", "Elegiste butacas de una localidad sin entradas.");
        }
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JsonObject ticket = Store.eventTicket(event, e.getKey());
            int chosen = perTicket.getOrDefault(e.getKey(), 0);
            ApiException.failIf(Json.str(ticket, "locationId") != null && chosen != e.getValue(),
                    422, "SEATS_REQUIRED", "Elige " + e.getValue() + " butacas para " + Json.str(ticket, "name") + ".");
        }
        return requested.deepCopy();
    }

    /** With an inscription form, one answered form per ticket. */
    private static void checkForms(JsonObject event, JsonArray forms, int quantity) {
        JsonObject form = Json.obj(event, "inscriptionForm");
        if (form == null) {
            return;
        }
        ApiException.failIf(forms.size() != quantity,
                422, "FORMS_REQUIRED", "Completa un formulario por cada entrada.");
        for (JsonObject answers : Json.objects(forms)) {
            for (String key : List.of("name", "email")) {
                ApiException.failIf(isBlank(Json.str(answers, key)),
                        422, "FORMS_REQUIRED", "Falta el campo " + key + " del formulario.");
            }
            for (JsonObject field : Json.objects(Json.arr(form, "fields"))) {
                String answer = Json.str(answers, Json.str(field, "id"));
                ApiException.failIf(Json.bool(field, "required") && isBlank(answer),
                        422, "FORMS_REQUIRED", "Falta el campo " + Json.str(field, "name") + ".");
            }
        }
    }

    /** With proofOfVaccination, one complete proof per ticket. */
    private static JsonArray checkProofs(JsonObject event, JsonArray proofs, int quantity) {
        if (!Json.bool(event, "proofOfVaccination")) {
            return new JsonArray();
        }
        ApiException.failIf(proofs.size() != quantity,
                422, "VACCINATION_PROOF_REQUIRED", "Este evento pide un certificado de vacunación por entrada.");
        for (JsonObject p : Json.objects(proofs)) {
            ApiException.failIf(isBlank(Json.str(p, "name")) || isBlank(Json.str(p, "idNumber"))
                    || isBlank(Json.str(Json.obj(p, "file"), "url")), 422, "VACCINATION_PROOF_REQUIRED",
                    "Completa nombre, identificación y archivo de cada certificado.");
        }
        return proofs.deepCopy();
    }

    /** Keeps proofs marked save=true in the user's saved proofs (one per id number). */
    private static void saveProofs(JsonObject user, JsonArray proofs) {
        List<JsonObject> saved = Json.objects(Json.arr(user, "vaccinationProofs"));
        for (JsonObject p : Json.objects(proofs)) {
            if (Json.bool(p, "save")) {
                JsonObject proof = p.deepCopy();
                proof.remove("save");
                proof.addProperty("id", Store.newId("vp"));
                saved.removeIf(old -> Json.str(p, "idNumber").equals(Json.str(old, "idNumber")));
                saved.add(proof);
            }
        }
        user.add("vaccinationProofs", Json.value(saved));
    }

    /** A zero total can only be "free"; otherwise the method must be one the event accepts. */
    private static void checkMethod(JsonObject event, String method, double net) {
        boolean accepted = method.equals("test") || Json.strings(Json.arr(event, "payments")).contains(method);
        boolean ok = net <= 0 ? method.equals("free") : !method.equals("free") && accepted;
        ApiException.failIf(!ok, 422, "PAYMENT_METHOD_NOT_ALLOWED", net <= 0
                ? "Esta compra es gratuita: usa el método free."
                : "Este evento no acepta el método de pago " + method + ".");
    }

    private void addMethodDetails(JsonObject intent, JsonObject user, JsonObject event, String method, String base) {
        if (CARD_METHODS.contains(method)) {
            JsonArray discounts = new JsonArray();
            for (JsonObject cd : store.cardDiscounts) {
                JsonElement eventIds = Json.get(cd, "eventIds");
                if (eventIds == null || Json.strings(eventIds.getAsJsonArray()).contains(Json.str(event, "id"))) {
                    JsonObject copy = cd.deepCopy();
                    copy.remove("eventIds");
                    discounts.add(copy);
                }
            }
            intent.add("cardDiscounts", discounts);
        }
        if (method.equals("paymentez") || method.equals("pmz-int")) {
            intent.add("storedCards", Json.arr(user, "cards").deepCopy());
        } else if (method.equals("transfer")) {
            intent.addProperty("message", store.transferMessage);
        } else if (method.equals("pg-ef")) {
            // The CIP is ten random digits made here, with no request to PagoEfectivo. The real
            // PagoEfectivo service issues the CIP itself when a payment order is created with it.
            String cip = Store.randomDigits(10);
            intent.addProperty("message", "Paga con el código CIP " + cip + " en cualquier agente PagoEfectivo.");
            intent.add("metadata", Json.of("pagoEfectivo", Json.of("cip", cip,
                    "cipUrl", base + "/pagoefectivo/" + Json.str(intent, "id"),
                    "expiresAt", Instant.now().plus(Duration.ofHours(48)), "amount", Json.num(intent, "total", 0))));
        }
    }

    /* ---- purchase ---- */

    private Object purchase(Req req) {
        JsonObject user = store.requireUser(req);
        JsonObject event = store.requireEvent(req.param("id"));
        String method = req.param("method");
        JsonObject body = req.json();
        JsonObject intent = store.intent(Json.str(body, "intentId"));
        if (intent == null || !Json.str(user, "id").equals(Json.str(intent, "userId"))
                || !Json.str(event, "id").equals(Json.str(intent, "eventId"))) {
            throw ApiException.notFound("No existe la intención de compra.");
        }
        ApiException.failIf(!"pending".equals(Json.str(intent, "status")),
                409, "INTENT_CLOSED", "Esta compra ya fue procesada.");
        ApiException.failIf(!method.equals(Json.str(intent, "paymentMethod")),
                422, "PAYMENT_METHOD_MISMATCH", "El método de pago no coincide con la compra preparada.");
        recheckStock(event, intent);
        switch (method) {
            case "free" -> {
                ApiException.failIf(Json.num(intent, "total", 0) > 0,
                        402, "PAYMENT_REQUIRED", "Esta compra no es gratuita.");
                return issueTickets(user, event, intent, req.base());
            }
            case "transfer", "pg-ef" -> {
                // Paid outside the app: the intent stays pending (a transfer voucher, a CIP code).
                return new JsonArray();
            }
            case "paymentez", "pmz-int" -> {
                return paymentez(req, user, event, intent, body);
            }
            default -> {
                ApiException.failIf(!GATEWAY_METHODS.contains(method),
                        404, "NOT_FOUND", "Método de pago desconocido: " + method);
                String token = Json.str(body, "token");
                ApiException.failIf(isBlank(token) && !method.equals("test"),
                        422, "TOKEN_REQUIRED", "Falta el token del pago.");
                charge(method, token, amountDue(intent, Json.str(body, "discountId"), null));
                return issueTickets(user, event, intent, req.base());
            }
        }
    }

    private Object paymentez(Req req, JsonObject user, JsonObject event, JsonObject intent, JsonObject body) {
        String method = Json.str(intent, "paymentMethod");
        String transactionId = Json.str(body, "transactionId");
        if (transactionId != null) {
            JsonObject tx = store.otpTransactions.get(transactionId);
            ApiException.failIf(tx == null || !Json.str(intent, "id").equals(Json.str(tx, "intentId")),
                    404, "NOT_FOUND", "No existe la transacción " + transactionId + ".");
            // The OTP is compared with the code seeded on the stored card. Paymentez checks the
            // code that the cardholder's bank sends.
            ApiException.failIf(!Json.str(tx, "otp").equals(Json.str(body, "otp")),
                    422, "BP_OTP_INVALID", "El código OTP no es correcto.");
            store.otpTransactions.remove(transactionId);
            JsonObject card = Store.card(user, Json.str(tx, "token"));
            String discountId = Json.str(body, "discountId") != null
                    ? Json.str(body, "discountId") : Json.str(tx, "discountId");
            charge(method, Json.str(tx, "token"), amountDue(intent, discountId, Json.str(card, "bin")));
            return issueTickets(user, event, intent, req.base());
        }
        JsonObject card = Store.card(user, Json.str(body, "token"));
        ApiException.failIf(card == null, 422, "CARD_NOT_FOUND", "Elige una de tus tarjetas.");
        String discountId = Json.str(body, "discountId");
        double amount = amountDue(intent, discountId, Json.str(card, "bin"));
        if (Json.str(card, "otp") != null) {
            String id = "PMZ-TX-" + Store.randomCode(8);
            store.otpTransactions.put(id, Json.of("id", id, "intentId", Json.str(intent, "id"),
                    "token", Json.str(card, "token"), "discountId", discountId, "otp", Json.str(card, "otp")));
            ApiException otp = new ApiException(400, "BP_OTP_REQ", "Tu banco pide un código de verificación (OTP).")
                    .detail("transactionId", id);
            throw discountId == null ? otp : otp.detail("discountId", discountId);
        }
        charge(method, Json.str(card, "token"), amount);
        return issueTickets(user, event, intent, req.base());
    }

    /** The intent's total less the card discount chosen at payment (checked against the card's bin). */
    private static double amountDue(JsonObject intent, String discountId, String bin) {
        double total = Json.num(intent, "total", 0);
        if (discountId == null) {
            return total;
        }
        for (JsonObject cd : Json.objects(Json.arr(intent, "cardDiscounts"))) {
            if (discountId.equals(Json.str(cd, "id"))) {
                ApiException.failIf(bin != null && !Json.strings(Json.arr(cd, "binCodes")).contains(bin),
                        422, "INVALID_CARD_DISCOUNT", "El descuento no aplica a esta tarjeta.");
                double base = Json.num(intent, "subtotal", 0) - Json.num(intent, "discount", 0);
                return Json.money(total - Store.discountFor(cd, base));
            }
        }
        throw ApiException.invalid("INVALID_CARD_DISCOUNT", "El descuento de tarjeta no existe.");
    }

    private void charge(String method, String token, double amount) {
        Gateway gateway = store.gateway;
        if (!gateway.charge(method, token, amount)) {
            throw new ApiException(402, "PAYMENT_DECLINED", gateway.declineMessage()).detail("amount", amount);
        }
    }

    /** Stock and seats may have gone between prepare-purchase and payment. */
    private void recheckStock(JsonObject event, JsonObject intent) {
        for (Map.Entry<String, JsonElement> e : Json.obj(intent, "tickets").entrySet()) {
            JsonObject ticket = Store.eventTicket(event, e.getKey());
            ApiException.failIf(ticket == null || Json.num(ticket, "qty", 0) < e.getValue().getAsInt(),
                    409, "SOLD_OUT", "Ya no quedan suficientes entradas.");
        }
        for (String seatId : Json.strings(Json.arr(intent, "seats"))) {
            JsonObject seat = store.seat(event, seatId);
            ApiException.failIf(seat == null || !Json.bool(seat, "available"),
                    409, "SEAT_TAKEN", "Una de tus butacas ya fue vendida.");
        }
    }

    /** Completes a paid intent: tickets (random tokens, seats), stock, code uses, a notification. */
    private JsonArray issueTickets(JsonObject user, JsonObject event, JsonObject intent, String base) {
        List<JsonObject> forms = Json.objects(Json.arr(intent, "forms"));
        List<String> seats = Json.strings(Json.arr(intent, "seats"));
        List<JsonObject> issued = new ArrayList<>();
        int index = 0;
        Instant now = Instant.now();
        for (Map.Entry<String, JsonElement> e : Json.obj(intent, "tickets").entrySet()) {
            JsonObject eventTicket = Store.eventTicket(event, e.getKey());
            int qty = e.getValue().getAsInt();
            List<String> ticketSeats = seats.stream()
                    .filter(id -> e.getKey().equals(Json.str(store.seat(event, id), "eTicketId"))).toList();
            for (int i = 0; i < qty; i++, index++) {
                String seatId = i < ticketSeats.size() ? ticketSeats.get(i) : null;
                String name = index < forms.size() && !isBlank(Json.str(forms.get(index), "name"))
                        ? Json.str(forms.get(index), "name") : Store.fullName(user);
                JsonObject ticket = Json.of("id", Store.newId("t"), "userId", Json.str(user, "id"),
                        "eventId", Json.str(event, "id"), "eventTicketId", e.getKey(), "displayName", name,
                        "isUsed", false, "token", "TK-" + Store.randomCode(16), "seatId", seatId,
                        "intentId", Json.str(intent, "id"), "createdAt", now);
                if (seatId != null) {
                    store.seat(event, seatId).addProperty("available", false);
                }
                store.tickets.add(ticket);
                issued.add(ticket);
            }
            eventTicket.addProperty("qty", (int) Json.num(eventTicket, "qty", 0) - qty);
        }
        JsonObject discount = Json.obj(intent, "_discount");
        if (discount != null) {
            boolean invite = "invite".equals(Json.str(discount, "kind"));
            List<JsonObject> codes = invite ? store.invitations : store.discountCodes;
            codes.stream().filter(c -> Json.str(discount, "id").equals(Json.str(c, "id")))
                    .forEach(c -> c.addProperty("used", (int) Json.num(c, "used", 0) + 1));
        }
        intent.addProperty("status", "paid");
        intent.addProperty("paidAt", Json.iso(now));
        store.addNotification(Json.str(user, "id"), 2, Json.str(event, "id"),
                "Tu compra de " + issued.size() + (issued.size() == 1 ? " entrada" : " entradas") + " para "
                        + Json.str(event, "title") + " está lista.");
        JsonArray out = new JsonArray();
        issued.forEach(t -> out.add(Views.ticket(store, t, null, user, base)));
        return out;
    }

    /* ---- Paymentez card verification and PagoEfectivo ---- */

    /** Checks the OTP of a card being added (seeded cardVerifications) and stores the card. */
    private Object verifyCard(Req req) {
        JsonObject user = store.requireUser(req);
        JsonObject body = req.json();
        String transactionId = Json.str(body, "transactionId");
        JsonObject verification = store.cardVerifications.stream()
                .filter(v -> Json.str(v, "transactionId").equals(transactionId)).findFirst()
                .orElseThrow(() -> ApiException.notFound("No existe la transacción " + transactionId + "."));
        ApiException.failIf(!Json.str(verification, "otp").equals(Json.str(body, "value")),
                422, "BP_OTP_INVALID", "El código OTP no es correcto.");
        JsonObject card = Json.obj(verification, "card");
        JsonArray cards = Json.arr(user, "cards");
        if (Store.card(user, Json.str(card, "token")) == null) {
            cards.add(card.deepCopy());
            user.add("cards", cards);
        }
        return Json.of("card", Views.card(card));
    }

    private Object pagoEfectivoPage(Req req) {
        JsonObject intent = store.intent(req.param("intentId"));
        JsonObject pe = intent == null ? null : Json.obj(Json.obj(intent, "metadata"), "pagoEfectivo");
        if (pe == null) {
            return Reply.html(404, "<!doctype html><meta charset=utf-8><p>Código de pago no encontrado.</p>");
        }
        JsonObject event = store.events.get(Json.str(intent, "eventId"));
        return Reply.html(200, String.format(Locale.ROOT, """
                <!doctype html><html><head><meta charset="utf-8"><title>PagoEfectivo</title></head>
                <body style="font-family:sans-serif;padding:16px"><h2>PagoEfectivo</h2>
                <p>Evento: %s</p><p>Código CIP: <b id="cip">%s</b></p><p>Monto: $%.2f</p>
                <p>Vence: %s</p><p>Estado: %s</p></body></html>
                """, escape(event == null ? "" : Json.str(event, "title")), escape(Json.str(pe, "cip")),
                Json.num(intent, "total", 0), escape(Json.str(pe, "expiresAt")),
                "paid".equals(Json.str(intent, "status")) ? "pagado" : "pendiente de pago"));
    }

    /**
     * The PayPal checkout of a paypal intent: approving answers the app through its BP_ANDROID bridge
     * with an order token, which the app then pays at purchase/paypal (through the gateway).
     */
    private Object payPalPage(Req req) {
        JsonObject intent = store.intent(req.param("intentId"));
        if (intent == null || !"paypal".equals(Json.str(intent, "paymentMethod"))) {
            return Reply.html(404, "<!doctype html><meta charset=utf-8><p>Orden de PayPal no encontrada.</p>");
        }
        // This page replaces PayPal's hosted checkout. One button approves at once and hands back
        // PAYPAL- plus the intent id as the order token, while PayPal makes the buyer sign in and
        // creates the order on its side.
        return Reply.html(200, String.format(Locale.ROOT, """
                <!doctype html><html><head><meta charset="utf-8"><title>PayPal</title></head>
                <body style="font-family:sans-serif;padding:16px"><h2>PayPal</h2><p>Total: $%.2f</p>
                <button onclick="BP_ANDROID.postMessage(JSON.stringify({type: 'bp-lib-success', detail: 'PAYPAL-%s'}))">
                Pagar con PayPal</button></body></html>
                """, Json.num(intent, "total", 0), escape(Json.str(intent, "id"))));
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static boolean isBlank(String s) {
        return s == null || s.isBlank();
    }
}
