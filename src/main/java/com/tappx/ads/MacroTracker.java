/*
 * Serializable holder of the macro data applied to trackers. It keeps a text that wraps the
 * [MACROTIME] placeholder between optional group and macro strings, and an optional prefix, middle
 * and suffix triple.
 */
package com.tappx.ads;

import java.io.Serializable;

public class MacroTracker implements Serializable {
    private String macroText;
    private MacroParts macroInfo;

    /**
     * Devuelve el texto del macro
     */
    public String getMacroText() {
        return macroText;
    }

    public void setMacroInfo(MacroParts macroInfo) {
        this.macroInfo = macroInfo;
    }

    public void applyMacroTime(String group, String macro) {
        // Both null clears the text; otherwise a missing side is left out along with its space.
        // Example: ("g", null) gives "g [MACROTIME]", (null, "m") gives "[MACROTIME] m", and ("g",
        // "m") gives "g [MACROTIME] m".
        if (group == null && macro == null) {
            macroText = null;
        } else {
            StringBuilder builder = new StringBuilder();
            if (group != null) {
                builder.append(group);
                builder.append(' ');
            }
            builder.append("[MACROTIME]");
            if (macro != null) {
                builder.append(' ');
                builder.append(macro);
            }
            macroText = builder.toString();
        }
    }

    public MacroParts getMacroInfo() {
        return macroInfo;
    }

    /**
     * Plain immutable triple in which any part may be null.
     */
    public static class MacroParts implements Serializable {
        private final String prefix;
        private final String middle;
        private final String suffix;

        public MacroParts(String prefix, String middle, String suffix) {
            this.prefix = prefix;
            this.middle = middle;
            this.suffix = suffix;
        }

        public String getMiddle() {
            return middle;
        }

        public String getSuffix() {
            return suffix;
        }

        public String getPrefix() {
            return prefix;
        }
    }
}
