package com.garlano.mytunerlib;

import android.content.Context;
import android.util.Base64;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.garlano.mytunerlib.app.XorDecoder;
import com.garlano.mytunerlib.core.text.codec.StringCodec;
import com.garlano.mytunerlib.database2.EncryptedOpenHelperFactory;
import com.garlano.mytunerlib.location.TimedDeferredPair;
import com.garlano.mytunerlib.location2.LazyInstance;
import com.garlano.mytunerlib.util.errors.NullCheckException;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.text.Charsets;

import kotlinx.coroutines.CompletableDeferred;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SupportFactory;

public abstract class TunesDatabaseProvider {
    /**
     * Double-checked singleton. The volatile instance is read once without the lock and again
     * inside it, so only one thread builds the database.
     */
    public static TunesDatabase getDatabase(Context context, boolean encrypt) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        TunesDatabase local = TunesDatabase.instance;
        if (local == null) {
            Object lock = TunesDatabase.lock;
            synchronized(lock) {
                local = TunesDatabase.instance;
                if (local == null) {
                    try {
                        RoomDatabase.Builder<TunesDatabase> builder = Room.databaseBuilder(
                                context,
                                TunesDatabase.class, "TUNES".toLowerCase(Locale.ROOT)
                        );
                        // no migrations: the database is recreated on upgrades and downgrades
                        builder.fallbackToDestructiveMigration();

                        if (encrypt) {
                            // derive the SQLCipher passphrase
                            String packageName = context.getPackageName();
                            // Key length in bits, as PBEKeySpec expects.
                            int keyLength = StringCodec.decodeInt(125614);
                            String transformation = StringCodec.decode("changed_country");
                            String keyAlgorithm = StringCodec.decode("default_notification_channel");
                            String keyFactoryAlgorithm = StringCodec.decode("city_id");
                            String digestAlgorithm = StringCodec.decode("clicked_close");
                            String randomAlgorithm = StringCodec.decode("clicked_equalizer");
                            byte[] iv = new byte[StringCodec.decodeInt(4)];
                            SecureRandom secureRandom = SecureRandom.getInstance(randomAlgorithm);
                            IvParameterSpec ivSpec = new IvParameterSpec(iv);

                            // Every input below must stay the same across launches. A different
                            // passphrase leaves an existing encrypted file unreadable.
                            String key;
                            try {
                                String password = XorDecoder.xorWithPackageName(context, StringCodec.decode("filter_selected_name"));

                                MessageDigest messageDigest = MessageDigest.getInstance(digestAlgorithm);
                                byte[] passwordBytes = password.getBytes(Charsets.UTF_8);
                                messageDigest.update(passwordBytes);
                                byte[] digest = messageDigest.digest();
                                // Flag 1 is NO_PADDING. Changing the flags changes the derived
                                // passphrase.
                                char[] charPassword = Base64.encodeToString(digest, 1).toCharArray();

                                SecretKeyFactory factory = SecretKeyFactory.getInstance(keyFactoryAlgorithm);
                                // The package name is the salt, so the same code under another
                                // package derives a different key.
                                PBEKeySpec keySpec = new PBEKeySpec(charPassword, packageName.getBytes(Charsets.UTF_8), 1, keyLength);
                                Key pbeKey = factory.generateSecret(keySpec);

                                SecretKeySpec secretKey = new SecretKeySpec(pbeKey.getEncoded(), keyAlgorithm);

                                byte[] string = "TUNES".getBytes(Charsets.UTF_8);
                                Cipher cipher = Cipher.getInstance(transformation);
                                // Mode 1 is Cipher.ENCRYPT_MODE.
                                cipher.init(1, secretKey, ivSpec, secureRandom);
                                // Flag 0 is DEFAULT, which keeps padding and line breaks. They
                                // become part of the passphrase.
                                key = Base64.encodeToString(cipher.doFinal(string), 0);
                            } catch (NullPointerException ex) {
                                // Only NullPointerException is rewrapped here. The checked crypto
                                // exceptions propagate through the method's throws clause.
                                throw new NullCheckException(ex);
                            }

                            byte[] passphraseBytes = SQLiteDatabase.getBytes(key.toCharArray());

                            EncryptedOpenHelperFactory factory = new EncryptedOpenHelperFactory(
                                    new SupportFactory(passphraseBytes)
                            );
                            builder.openHelperFactory(factory);
                        }

                        local = (TunesDatabase) builder.build();
                        local.init(context);
                    } catch (Throwable error) {
                        // signal waiters that opening the database failed
                        TimedDeferredPair pair = LazyInstance.getInstance();
                        ((CompletableDeferred) pair.listDeferred).complete(DatabaseInitFailed.INSTANCE);
                        throw error;
                    }
                    // signal waiters that the database is ready
                    TimedDeferredPair pair = LazyInstance.getInstance();
                    ((CompletableDeferred) pair.listDeferred).complete(new DatabaseListMapper(local));
                    // Published only after init and the ready signal, so readers outside the lock
                    // never see a database without its stores.
                    TunesDatabase.instance = local;
                }
            }
        }
        return local;
    }
}
