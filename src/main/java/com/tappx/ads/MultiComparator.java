/*
 * Supplies many unrelated orderings from one Comparator class: the integer given to the
 * constructor picks a branch of the switch in compare, and that branch casts both arguments to the
 * type it expects. The caller must pair the id with the element type, because a mismatch fails
 * with ClassCastException at the first comparison. BufferPool uses id 0 to keep its byte arrays
 * sorted by length for its binary search.
 */
package com.tappx.ads;

import android.net.wifi.ScanResult;
import android.view.View;

import androidx.constraintlayout.core.SolverVariable;
import androidx.core.view.ViewCompat;
import androidx.palette.graphics.ColorCutQuantizer$Vbox;
import androidx.viewpager.widget.ViewPager$ItemInfo;

import com.welnevo.fh;
import com.welnevo.sm;
import com.welnevo.ss;
import com.google.firebase.inappmessaging.display.internal.layout.util.ViewMeasure;

import java.lang.reflect.Method;
import java.util.Comparator;

import kotlin.reflect.jvm.internal.KParameterImpl;
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibilities;
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibilities$1;

public final class MultiComparator implements Comparator {
    /**
     * Fixed at construction. Values 0 to 19 have their own branches, and every other value falls
     * through to the visibility comparison.
     */
    public final int classId;

    public MultiComparator(int i) {
        this.classId = i;
    }

    public final int compare(Object o1, Object o2) {
        switch (this.classId) {
            // Ascending by length: arrays of 16 and 64 bytes give 16 - 64 = -48, so the shorter
            // one sorts first. BufferPool relies on this, so the first buffer it finds that is
            // large enough is also the smallest that fits.
            case 0:
                byte[] arg1 = (byte[]) o1;
                byte[] arg2 = (byte[]) o2;
                return arg1.length - arg2.length;
            case 1:
                SolverVariable variable1 = (SolverVariable) o1;
                SolverVariable variable2 = (SolverVariable) o2;
                return variable1.id - variable2.id;
            // Descending by Z, so the view raised highest comes first: z 8.0 against 2.0 returns
            // -1, and equal Z values return 0.
            case 2:
                View v1 = (View) o1;
                View v2 = (View) o2;
                float z1 = ViewCompat.getZ(v1);
                float z2 = ViewCompat.getZ(v2);
                return z1 > z2 ? -1 : (z1 < z2 ? 1 : 0);
            // The operands are reversed to give descending volume, so the largest box comes first.
            case 3:
                ColorCutQuantizer$Vbox box1 = (ColorCutQuantizer$Vbox) o1;
                ColorCutQuantizer$Vbox box2 = (ColorCutQuantizer$Vbox) o2;
                return box2.getVolume() - box1.getVolume();
            case 4:
                ViewPager$ItemInfo item1 = (ViewPager$ItemInfo) o1;
                ViewPager$ItemInfo item2 = (ViewPager$ItemInfo) o2;
                return item1.position - item2.position;
            // Orders int arrays by their first element only. Later elements never break ties, and
            // an empty array throws.
            case 5:
                int[] array1 = (int[]) o1;
                int[] array2 = (int[]) o2;
                return array1[0] - array2[0];
            // The same ascending length order as case 0.
            case 6:
                byte[] bytes1 = (byte[]) o1;
                byte[] bytes2 = (byte[]) o2;
                return bytes1.length - bytes2.length;
            // The arguments are passed second-first, as in cases 9 to 11 and 13, while the other
            // compareValues branches pass them first-first.
            case 7:
                ScanResult r1 = (ScanResult) o1;
                ScanResult r2 = (ScanResult) o2;
                return de.pellatec.truth.h2.compareValues(r2.level, r1.level);
            case 8:
                fh f1 = (fh) o1;
                fh f2 = (fh) o2;
                return de.pellatec.truth.h2.compareValues(f1.a(), f2.a());
            // Cases 9, 10 and 11 share one body and the variables declared here, so any of these
            // ids gives the same order.
            case 9:
                sm s1 = (sm) o1;
                sm s2 = (sm) o2;
                return de.pellatec.truth.h2.compareValues(s2.A, s1.A);
            case 10:
                s1 = (sm) o1;
                s2 = (sm) o2;
                return de.pellatec.truth.h2.compareValues(s2.A, s1.A);
            case 11:
                s1 = (sm) o1;
                s2 = (sm) o2;
                return de.pellatec.truth.h2.compareValues(s2.A, s1.A);
            case 12:
                ss ss1 = (ss) o1;
                ss ss2 = (ss) o2;
                return de.pellatec.truth.h2.compareValues(ss1.a, ss2.a);
            case 13:
                com.welnevo.q6 q1 = (com.welnevo.q6) o1;
                com.welnevo.q6 q2 = (com.welnevo.q6) o2;
                return de.pellatec.truth.h2.compareValues(q2.d, q1.d);
            case 14:
                com.welnevo.rb tr1 = (com.welnevo.rb) o1;
                com.welnevo.rb tr2 = (com.welnevo.rb) o2;
                return de.pellatec.truth.h2.compareValues(tr1.b(), tr2.b());
            case 15:
                View view1 = (View) o1;
                View view2 = (View) o2;
                return view1.getTop() - view2.getTop();
            // Ascending by top edge, so views higher on screen come first.
            case 16:
                ViewMeasure m1 = (ViewMeasure) o1;
                ViewMeasure m2 = (ViewMeasure) o2;
                return m1.getDesiredHeight() > m2.getDesiredHeight() ? -1 : (m1.getDesiredHeight() < m2.getDesiredHeight() ? 1 : 0);
            // Descending by desired height, so the tallest measure comes first.
            case 17:
                // Natural ordering, which requires both arguments to be mutually Comparable.
                return ((Comparable) o1).compareTo(o2);
            case 18:
                Method me1 = (Method) o1;
                Method me2 = (Method) o2;
                return de.pellatec.truth.h2.compareValues(me1.getName(), me2.getName());
            case 19:
                KParameterImpl p1 = (KParameterImpl) o1;
                KParameterImpl p2 = (KParameterImpl) o2;
                return de.pellatec.truth.h2.compareValues(p1.getName(), p2.getName());
            // Reached for every id outside 0 to 19. A null from the visibility comparison is
            // treated as equal.
            default:
                DescriptorVisibilities$1 vis1 = (DescriptorVisibilities$1) o1;
                DescriptorVisibilities$1 vis2 = (DescriptorVisibilities$1) o2;
                Integer result = DescriptorVisibilities.compare(vis1, vis2);
                if (result == null) {
                    return 0;
                }
                return result.intValue();
        }
    }
}
