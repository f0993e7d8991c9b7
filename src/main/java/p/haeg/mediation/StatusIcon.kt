package p.haeg.mediation

enum class StatusIcon(val icon: String) {
    /**
     * Each entry carries an emoji used as a status marker in text output.
     */
    CHECKBOX("✅️"), WARNING("⚠️"), ERROR("❌️")
}
