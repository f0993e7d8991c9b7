package com.garlano.mytunerlib.coroutine.support;

/**
 * Single-character constants that the build methods join into longer strings.
 */
public final class KeyParts {

    /**
     * Every member is static, so this instance carries no state of its own.
     */
    public static final KeyParts INSTANCE = new KeyParts();

    /**
     * Declaration order does not follow the numbering. keyPart01 is declared after keyPart02.
     */
    public static final String keyPart02 = "a";
    public static final String keyPart01 = "_";
    public static final String keyPart03 = "b";
    public static final String keyPart04 = "c";
    public static final String keyPart05 = "d";
    public static final String keyPart06 = "e";
    public static final String keyPart07 = "f";
    public static final String keyPart08 = "g";
    public static final String keyPart09 = "h";
    public static final String keyPart10 = "i";
    public static final String keyPart11 = "k";
    public static final String keyPart12 = "l";
    public static final String keyPart13 = "m";
    public static final String keyPart14 = "n";
    public static final String keyPart15 = "o";
    public static final String keyPart16 = "p";
    public static final String keyPart17 = "q";
    public static final String keyPart18 = "r";
    public static final String keyPart19 = "s";
    public static final String keyPart20 = "t";
    public static final String keyPart21 = "u";
    public static final String keyPart22 = "v";
    public static final String keyPart23 = "w";
    public static final String keyPart24 = "x";
    public static final String keyPart25 = "y";
    public static final String keyPart26 = "z";

    /**
     * Getters exist only for some parts. There are none for 17, 23 and 26, so those values are
     * reachable only through the fields.
     */
    public static String getKeyPart01() {
        return keyPart01;
    }

    public static String getKeyPart02() {
        return keyPart02;
    }

    public static String getKeyPart03() {
        return keyPart03;
    }

    public static String getKeyPart04() {
        return keyPart04;
    }

    public static String getKeyPart05() {
        return keyPart05;
    }

    public static String getKeyPart06() {
        return keyPart06;
    }

    public static String getKeyPart07() {
        return keyPart07;
    }

    public static String getKeyPart08() {
        return keyPart08;
    }

    public static String getKeyPart09() {
        return keyPart09;
    }

    public static String getKeyPart10() {
        return keyPart10;
    }

    public static String getKeyPart11() {
        return keyPart11;
    }

    public static String getKeyPart12() {
        return keyPart12;
    }

    public static String getKeyPart13() {
        return keyPart13;
    }

    public static String getKeyPart14() {
        return keyPart14;
    }

    public static String getKeyPart15() {
        return keyPart15;
    }

    public static String getKeyPart16() {
        return keyPart16;
    }

    public static String getKeyPart18() {
        return keyPart18;
    }

    public static String getKeyPart19() {
        return keyPart19;
    }

    public static String getKeyPart20() {
        return keyPart20;
    }

    public static String getKeyPart21() {
        return keyPart21;
    }

    public static String getKeyPart22() {
        return keyPart22;
    }

    public static String getKeyPart24() {
        return keyPart24;
    }

    public static String getKeyPart25() {
        return keyPart25;
    }

    /**
     * The result depends on the exact order of the parts. Reordering them or changing any field
     * changes the string.
     */
    public static String buildKeyString1() {
        return keyPart04 + keyPart15 + keyPart14 + keyPart19 + keyPart20 + keyPart18 + keyPart02 + keyPart10 + keyPart14 + keyPart20;
    }

    /**
     * Letters are reused across positions, so changing one field alters every string that uses it.
     */
    public static String buildKeyString2() {
        return keyPart12 + keyPart15 + keyPart04 + keyPart02 + keyPart20 + keyPart10 + keyPart15 + keyPart14;
    }

    /**
     * This uses the same shared fields as the other builders. Edit them with all three builders in
     * mind.
     */
    public static String buildKeyString3() {
        return keyPart10 + keyPart14 + keyPart20 + keyPart06 + keyPart18 + keyPart22 + keyPart02 + keyPart12;
    }
}
