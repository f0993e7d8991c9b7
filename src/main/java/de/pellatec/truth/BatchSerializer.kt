package de.pellatec.truth

import a.CloseableUtil

import android.content.Context
import android.content.res.TypedArray
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup

import androidx.navigation.NavArgument

import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.tordato.countryradios.screens.podcasts.PodcastDetailFragmentArgs
import com.facebook.appevents.aam.MetadataRule
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.MetadataInputBuffer
import com.google.android.exoplayer2.util.Log
import com.google.gson.JsonObject

import java.io.Serializable
import java.nio.ByteBuffer

import kotlin.NoWhenBranchMatchedException
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.load.kotlin.MemberSignature
import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.JvmMemberSignature
import kotlin.reflect.jvm.internal.impl.util.Check

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PrimitiveArrayDescriptor

import org.json.JSONObject

/**
 * Every primitive goes through encodeValue, which throws unless a subclass overrides it. One
 * instance acts as both Encoder and CompositeEncoder, so nested structures reuse it.
 */
abstract class BatchSerializer : Encoder, CompositeEncoder {
    
    override fun encodeBoolean(value: Boolean) = encodeValue(value)
    abstract override fun encodeByte(value: Byte)
    abstract override fun encodeShort(value: Short)
    abstract override fun encodeInt(value: Int)
    abstract override fun encodeLong(value: Long)
    override fun encodeFloat(value: Float) = encodeValue(value)
    override fun encodeDouble(value: Double) = encodeValue(value)
    override fun encodeChar(value: Char) = encodeValue(value)
    override fun encodeString(value: String) = encodeValue(value)
    /**
     * Enums are written as their ordinal index, so reordering constants changes the output.
     */
    override fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int) = encodeValue(index)
    
    // Composite methods
    override fun encodeBooleanElement(descriptor: SerialDescriptor, index: Int, value: Boolean) {
        // encodeElement runs before the value so a subclass can emit the key or separator first.
        encodeElement(descriptor, index)
        encodeBoolean(value)
    }

    override fun encodeByteElement(descriptor: PrimitiveArrayDescriptor, index: Int, value: Byte) {
        encodeElement(descriptor, index)
        encodeByte(value)
    }

    override fun encodeShortElement(descriptor: PrimitiveArrayDescriptor, index: Int, value: Short) {
        encodeElement(descriptor, index)
        encodeShort(value)
    }

    override fun encodeIntElement(index: Int, value: Int, descriptor: SerialDescriptor) {
        encodeElement(descriptor, index)
        encodeInt(value)
    }

    override fun encodeLongElement(descriptor: SerialDescriptor, index: Int, value: Long) {
        encodeElement(descriptor, index)
        encodeLong(value)
    }

    override fun encodeFloatElement(descriptor: SerialDescriptor, index: Int, value: Float) {
        encodeElement(descriptor, index)
        encodeFloat(value)
    }

    override fun encodeDoubleElement(descriptor: PrimitiveArrayDescriptor, index: Int, value: Double) {
        encodeElement(descriptor, index)
        encodeDouble(value)
    }

    override fun encodeCharElement(descriptor: PrimitiveArrayDescriptor, index: Int, value: Char) {
        encodeElement(descriptor, index)
        encodeChar(value)
    }

    override fun encodeStringElement(descriptor: SerialDescriptor, index: Int, value: String) {
        encodeElement(descriptor, index)
        encodeString(value)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> encodeNullableSerializableElement(descriptor: SerialDescriptor, index: Int, serializer: KSerializer<T>, value: T?) {
        encodeElement(descriptor, index)
        // A nullable serializer handles null itself. Otherwise null goes to encodeNull, which
        // throws unless overridden.
        if (serializer.descriptor.isNullable) {
            encodeSerializableValue(serializer as KSerializer<T?>, value)
        } else if (value == null) {
            encodeNull()
        } else {
            encodeSerializableValue(serializer, value)
        }
    }

    override fun <T> encodeSerializableElement(descriptor: SerialDescriptor, index: Int, serializer: KSerializer<T>, value: T) {
        encodeElement(descriptor, index)
        encodeSerializableValue(serializer, value)
    }

    override fun encodeInlineElement(descriptor: PrimitiveArrayDescriptor, index: Int): Encoder {
        encodeElement(descriptor, index)
        // The returned encoder uses the element's own descriptor, not the container's.
        return encodeInline(descriptor.getElementDescriptor(index))
    }

    override fun <T> encodeSerializableValue(serializer: KSerializer<T>, value: T) = serializer.serialize(this, value)
    /**
     * Inline values are written by this same encoder, unwrapped.
     */
    override fun encodeInline(inlineDescriptor: SerialDescriptor): Encoder = this

    /**
     * Properties equal to their defaults are still written.
     */
    override fun shouldEncodeElementDefault(): Boolean = true

    /**
     * No-op hook: override it to record keys or positions.
     */
    open fun encodeElement(descriptor: SerialDescriptor, index: Int) {}
    
    override fun encodeNull() {
        throw SerializationException("'null' is not supported by default")
    }

    open fun encodeValue(value: Any) {
        throw SerializationException("Non-serializable ${value::class} is not supported by ${this::class} encoder")
    }

    /**
     * No separate state per structure, and endStructure does nothing.
     */
    override fun beginStructure(descriptor: SerialDescriptor): CompositeEncoder = this
    override fun beginCollection(descriptor: SerialDescriptor): CompositeEncoder = beginStructure(descriptor)

    companion object {
        @JvmStatic
        fun toJsonObject(batch: LocationBatch): JsonObject {
            val r = JsonObject()
            // Values are written as given, with no rounding here. A null postal code becomes JSON
            // null, so the key is always present.
            r.addProperty("latitude_coarse", batch.latitude)
            r.addProperty("longitude_coarse", batch.longitude)
            r.addProperty("vpn_status", batch.vpnStatus)
            r.addProperty("connection_status", batch.connectionStatus)
            r.addProperty("postal_code", batch.postalCode)

            return r
        }

        @JvmStatic
        fun checkNotNull(value: Any?, message: String?) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        @JvmStatic
        fun clamp(value: Int, min: Int, max: Int): Int {
            // For example, with range 0 to 10, 15 gives 10 and -3 gives 0.
            if (value < min) {
                return min
            }
            if (value > max) {
                return max
            }
            return value
        }

        @JvmStatic
        fun constructRules(rules: JSONObject) {
            val keys = rules.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // Entries that are not JSON objects are skipped.
                val rule = rules.optJSONObject(key) ?: continue
                val keywords = rule.optString("k")
                val valuesToMatch = rule.optString("v")
                // optString yields an empty string when "k" is absent, so such rules are skipped.
                if (keywords.length == 0) {
                    continue
                }
                // Keywords are split on commas, and "v" stays one string. Each call appends to the
                // shared list without clearing it.
                MetadataRule.`_access$getRules$cp`()
                    .add(MetadataRule(key, keywords.split(","), valuesToMatch))
            }
        }

        @JvmStatic
        fun findChildViewById(rootView: View?, id: Int): View? {
            // A non-ViewGroup root yields null even if the root itself has the id.
            if (rootView !is ViewGroup) {
                return null
            }
            val childCount = rootView.childCount
            // Only descendants are searched. The first match in child order wins.
            for (index in 0 until childCount) {
                val view = rootView.getChildAt(index).findViewById<View>(id)
                if (view != null) {
                    return view
                }
            }
            return null
        }

        @JvmStatic
        fun fromBundle(bundle: Bundle): PodcastDetailFragmentArgs {
            // The class loader must be set before reading, or the Podcast value cannot be
            // unmarshalled.
            bundle.classLoader = PodcastDetailFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("argPodcast")) {
                throw IllegalArgumentException("Required argument \"argPodcast\" is missing and does not have an android:defaultValue")
            }
            if (!Parcelable::class.java.isAssignableFrom(Podcast::class.java) && !Serializable::class.java.isAssignableFrom(Podcast::class.java)) {
                throw UnsupportedOperationException(Podcast::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            // A key that is present but holds null is rejected as well.
            val podcast = bundle.get("argPodcast") as Podcast?
                ?: throw IllegalArgumentException("Argument \"argPodcast\" is marked as non-null but was passed a null value.")
            return PodcastDetailFragmentArgs(podcast)
        }

        @JvmStatic
        fun fromJvmMemberSignature(signature: CloseableUtil): MemberSignature {
            // Methods join name and descriptor directly, e.g. "foo(I)V". Fields use '#', e.g.
            // "bar#I".
            return when (signature) {
                is JvmMemberSignature.Method -> MemberSignature(signature.name + signature.desc)
                is JvmMemberSignature.Field -> MemberSignature(signature.name + "#" + signature.desc)
                else -> throw NoWhenBranchMatchedException()
            }
        }

        /** Returns the check's description when [functionDescriptor] fails it, else null. */
        @JvmStatic
        fun invoke(check: Check, functionDescriptor: FunctionDescriptor): String? {
            return if (!check.check(functionDescriptor)) check.description else null
        }

        @JvmStatic
        fun missingRequiredArguments(arguments: LinkedHashMap<String, NavArgument?>, isArgumentMissing: (String) -> Boolean): ArrayList<String> {
            val requiredArguments = LinkedHashMap<String, NavArgument?>()
            for ((key, argument) in arguments) {
                // Required means a non-null entry that is not nullable and has no default.
                if (argument != null && !argument.isNullable && !argument.isDefaultValuePresent) {
                    requiredArguments[key] = argument
                }
            }
            val missing = ArrayList<String>()
            // Input order is kept in the result.
            for (key in requiredArguments.keys) {
                if (isArgumentMissing(key)) {
                    missing.add(key)
                }
            }
            return missing
        }

        @JvmStatic
        fun resetRange(array: Array<Any?>, fromIndex: Int, toIndex: Int) {
            // fromIndex is inclusive and toIndex exclusive. An empty range does nothing, and
            // indices outside the array throw.
            for (index in fromIndex until toIndex) {
                array[index] = null
            }
        }

        @JvmStatic
        fun toActivityTransitResId(context: Context, attr: Int): Int {
            // The attribute is resolved against the platform Animation_Activity style.
            val array: TypedArray = context.obtainStyledAttributes(android.R.style.Animation_Activity, intArrayOf(attr))
            // -1 means the attribute is undefined.
            val resourceId = array.getResourceId(0, -1)
            // Recycle only after reading, since the array is unusable afterwards.
            array.recycle()
            return resourceId
        }

        @JvmStatic
        fun tryLoadClass(classLoader: ClassLoader?, fqName: String): Class<*>? {
            return try {
                // false means the class is loaded without running its static initializers. Only
                // ClassNotFoundException maps to null.
                Class.forName(fqName, false, classLoader)
            } catch (e: ClassNotFoundException) {
                null
            }
        }
    }

    open fun decode(buffer: MetadataInputBuffer): Metadata? {
        val inputBuffer = buffer.data
        // The abstract decode relies on these three conditions.
        Log.checkArgument(
            inputBuffer!!.position() == 0 && inputBuffer.hasArray() && inputBuffer.arrayOffset() == 0)
        // Buffers with the Int.MIN_VALUE flag set yield no metadata.
        if (buffer.getFlag(Int.MIN_VALUE)) {
            return null
        } else {
            return decode(buffer, inputBuffer)
        }
    }

    override fun endStructure(descriptor: SerialDescriptor) {
    }

    /** Decodes [inputBuffer], which starts at position 0 and is backed by an array with offset 0. */
    abstract fun decode(buffer: MetadataInputBuffer, inputBuffer: ByteBuffer?): Metadata?
}
