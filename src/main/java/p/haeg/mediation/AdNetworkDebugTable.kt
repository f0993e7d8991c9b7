/*
 * Builds a fixed-width text table of the integrated ad networks and writes it to ErrorLogger in
 * one call. The header is filled with the block-all flag from AppHarbrManager and the cached value
 * from SessionInfo. Each map entry then adds one row of four centred cells: network name, adapter
 * version, supported SDK versions and adapter status. A closing border ends the table.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import java.util.TreeMap

internal object AdNetworkDebugTable {

    /**
     * Rows come out in the TreeMap's key order, so the same set of networks always prints in the
     * same sequence.
     */
    fun printDebugTable(integratedAdnetworks: TreeMap<AdSdk, AdSdkAdapterBase>) {
        val networkTable = StringBuilder()
        networkTable.append(
            String.format(
                " \n                  \n                         +--------------------------------------------------------------------+\n" +
                        "                         |##########                    ADWARDEN                    ##########|\n" +
                        "                         |##########             AD NETWORKS DEBUGGER               ##########|\n" +
                        "                         |##########             SDK Version - 2.19.3               ##########|\n" +
                        "                         |##########       Is Debug With Block All - %s          ##########|\n" +
                        "                         |########## API KEY - %s ##########|\n" +
                        "                         +--------------------------------------------------------------------+\n" +
                        "     +--------------------------------------------------------------------------------------------------------+\n" +
                        "     |         NETWORKS        |   Core SDK Version  |      Supported SDK Versions    |        Status         |\n" +
                        "     ----------------------------------------------------------------------------------------------------------",
                AppHarbrManager.instance.isBlockAll(),
                SessionInfo.instance.cachedValue
            )
        )
        for (entry in integratedAdnetworks.entries) {
            networkTable.append("\n     |")
            appendCell(
                when (entry.key) {
                    // These three networks get fixed display strings; every other key uses its
                    // display name in upper case.
                    AdSdk.FACEBOOK -> "Meta (Facebook)"
                    AdSdk.VUNGLE -> "LiftoffMonetize(Vungle)"
                    AdSdk.FYBER -> "DTExchange (Fyber)"
                    else -> entry.key.getDisplayName().uppercase()
                },
                25,
                networkTable
            )

            appendCell(entry.value.getVersion(), 21, networkTable)
            appendCell(entry.value.sdkVersion, 32, networkTable)
            appendCell(entry.value.adapterStatus.toString(), 23, networkTable)
        }
        networkTable.append(
            String.format(
                "\n     +--------------------------------------------------------------------------------------------------------+\n  "
            )
        )
        ErrorLogger.log(networkTable.toString())
    }

    /**
     * Centres tableItem in a cell tableItemLength characters wide, then closes it with "|".
     * appendPadding adds padding + 1 spaces, so the left side gets leftPadding spaces and the
     * right side gets leftPadding - 1 plus one more. An odd remainder adds one further space. For
     * example, "ADMOB" in 25 gives a difference of 20 and leftPadding 10, so the row holds 10
     * spaces, ADMOB, 10 spaces and the bar. When the text is longer than the width, both paddings
     * append nothing and the row grows wider than the header.
     */
    private fun appendCell(tableItem: String, tableItemLength: Int, stringBuilder: StringBuilder) {
        val leftPadding = (tableItemLength - tableItem.length) / 2
        appendPadding(stringBuilder, leftPadding - 1)
        stringBuilder.append(tableItem)
        appendPadding(stringBuilder, leftPadding - 2)
        stringBuilder.append(" ")
        if ((tableItemLength - tableItem.length) % 2 != 0) {
            stringBuilder.append(" ")
        }
        stringBuilder.append("|")
    }

    private fun appendPadding(stringBuilder: StringBuilder, padding: Int) {
        // The range is inclusive, so padding 0 still adds one space, and any negative value adds
        // none.
        for (i in 0..padding) {
            stringBuilder.append(" ")
        }
    }
}
