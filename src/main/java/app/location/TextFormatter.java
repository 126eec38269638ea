package app.location;

import java.util.Locale;

/**
 * Turns the catalogue's raw names, compositions and order stages into the text the screens show.
 */
public class TextFormatter {

    /** "PARACETAMOL_500MG tablet" becomes "Paracetamol 500mg Tablet". */
    public String format(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (String word : text.replace('_', ' ').trim().split("\\s+")) {
            if (word.isEmpty()) {
                continue;
            }
            if (out.length() > 0) {
                out.append(' ');
            }
            out.append(word.substring(0, 1).toUpperCase(Locale.ROOT))
                    .append(word.substring(1).toLowerCase(Locale.ROOT));
        }
        return out.toString();
    }

    /** The composition with each ingredient on its own line. */
    public String formatAlt(String composition) {
        return formatComposition(composition).replace(" + ", "\n");
    }

    /** A brand name: hyphens and underscores become spaces, each word capitalised. */
    public String formatName(String name) {
        return name == null ? "" : format(name.replace('-', ' '));
    }

    /** Ingredients joined by " + ", each capitalised. */
    public String formatComposition(String composition) {
        if (composition == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (String part : composition.split("\\+")) {
            if (!part.trim().isEmpty()) {
                out.append(out.length() > 0 ? " + " : "").append(format(part));
            }
        }
        return out.toString();
    }

    /** The label of an order stage as the order status screens name it. */
    public String formatStatus(String status) {
        switch (status) {
            case "New":
            case "On Hold":
                return "Order Placed";
            case "Processing":
                return "Order Processed";
            case "Ready":
                return "Order Ready";
            case "Shipping":
            case "Delivering":
                return "Shipped";
            case "past":
                return "Delivered";
            case "cancelled":
                return "Cancelled";
            default:
                return status;
        }
    }
}
