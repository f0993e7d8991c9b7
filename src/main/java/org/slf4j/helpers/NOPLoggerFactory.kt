/*
 * Supplies a logger factory whose getLogger ignores the name and returns the shared no-op logger,
 * writes log calls to standard output with their level, and parses a function class name into its
 * kind and arity.
 */
package org.slf4j.helpers

import java.util.logging.Level
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionClassKind
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionClassKind.Companion.KindWithArity
import kotlin.reflect.jvm.internal.impl.name.FqName
import org.greenrobot.eventbus.Logger
import org.slf4j.ILoggerFactory

/**
 * [ILoggerFactory] implementation that always returns [NOPLogger].
 */
class NOPLoggerFactory : Logger, ILoggerFactory {
    override fun getLogger(name: String?): org.slf4j.Logger = NOPLogger.NOP_LOGGER

    companion object {
        @JvmStatic
        fun parseClassName(className: String, packageFqName: FqName): KindWithArity? {
            var kind: FunctionClassKind? = null
            // The first kind whose package equals packageFqName and whose prefix starts className
            // wins; with no match the method returns null.
            for (value in FunctionClassKind.values()) {
                if (value.packageFqName == packageFqName &&
                    className.startsWith(value.classNamePrefix)
                ) {
                    kind = value
                    break
                }
            }
            kind ?: return null
            val arityString = className.substring(kind.classNamePrefix.length)
            // Only a non-empty run of plain decimal digits is accepted as arity
            val arity = run {
                if (arityString.isEmpty()) return@run null
                var result = 0
                for (c in arityString) {
                    val digit = c - '0'
                    // Any character outside '0'..'9' makes the arity null, so for a matched prefix
                    // P the name P12 yields arity 12 while P1a yields null.
                    if (digit < 0 || digit >= 10) return@run null
                    result = result * 10 + digit
                }
                result
            }
            arity ?: return null
            return KindWithArity(kind, arity)
        }
    }

    override fun log(level: Level, message: String?) {
        println("[$level] $message")
    }
}
