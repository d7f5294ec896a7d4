/*
 * Builds and migrates the SQLite schema by running SQL statements held as constants in
 * BaseDatabaseHelper. A fresh database gets the whole list in onCreate. onUpgrade walks a chain of
 * version blocks. Each block runs when the local version matches, executes its statements and
 * raises the version by one step, so an old database passes through every later block up to
 * version 24, whatever newVersion is. A bitmask records which statement groups have already run
 * during this upgrade, so later blocks can skip work that earlier ones did.
 */
package app.sensing;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class DatabaseHelper extends BaseDatabaseHelper {
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Runs the creation statements one at a time in this fixed order; if one throws, the ones
     * after it do not run. SQL_M through SQL_T are the same constants the upgrade chain adds at
     * versions 8, 9, 18, 19, 21 and 23.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        DebugLog.info("DatabaseHelper", "Creating database...");
        db.execSQL(BaseDatabaseHelper.SQL_o);
        db.execSQL(BaseDatabaseHelper.SQL_p);
        db.execSQL(BaseDatabaseHelper.SQL_q);
        db.execSQL(BaseDatabaseHelper.SQL_r);
        db.execSQL(BaseDatabaseHelper.SQL_s);
        db.execSQL(BaseDatabaseHelper.SQL_t);
        db.execSQL(BaseDatabaseHelper.SQL_u);
        db.execSQL(BaseDatabaseHelper.SQL_v);
        db.execSQL(BaseDatabaseHelper.SQL_w);
        db.execSQL(BaseDatabaseHelper.SQL_x);
        db.execSQL(BaseDatabaseHelper.SQL_y);
        db.execSQL(BaseDatabaseHelper.SQL_z);
        db.execSQL(BaseDatabaseHelper.SQL_A);
        db.execSQL(BaseDatabaseHelper.SQL_B);
        db.execSQL(BaseDatabaseHelper.SQL_C);
        db.execSQL(BaseDatabaseHelper.SQL_D);
        db.execSQL(BaseDatabaseHelper.SQL_G);
        db.execSQL(BaseDatabaseHelper.SQL_H);
        db.execSQL(BaseDatabaseHelper.SQL_F);
        db.execSQL(BaseDatabaseHelper.SQL_E);
        db.execSQL(BaseDatabaseHelper.SQL_I);
        db.execSQL(BaseDatabaseHelper.SQL_J);
        db.execSQL(BaseDatabaseHelper.SQL_K);
        db.execSQL(BaseDatabaseHelper.SQL_L);
        db.execSQL(BaseDatabaseHelper.SQL_M);
        db.execSQL(BaseDatabaseHelper.SQL_N);
        db.execSQL(BaseDatabaseHelper.SQL_O);
        db.execSQL(BaseDatabaseHelper.SQL_P);
        db.execSQL(BaseDatabaseHelper.SQL_Q);
        db.execSQL(BaseDatabaseHelper.SQL_R);
        db.execSQL(BaseDatabaseHelper.SQL_S);
        db.execSQL(BaseDatabaseHelper.SQL_T);
    }

    /**
     * Starts at oldVersion and moves version forward one block at a time, and each if tests the
     * value the previous block left, so the blocks must stay in ascending order. Trace from
     * version 6: flags starts at 0, and the version 6 block runs its long list and sets 0xfffb80,
     * which includes 0x200. Block 7 then skips SQL_W and SQL_v but, with bit 2 clear, runs SQL_U
     * and SQL_p. Block 8 skips both of those groups and runs SQL_n0, SQL_r and SQL_M.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DebugLog.info("DatabaseHelper", "Upgrading database from version " + oldVersion + " to " + newVersion);
        int version = oldVersion;
        // each bit marks a group of statements that already ran, so later steps can skip it
        long flags;
        if (version == 1) {
            db.execSQL(BaseDatabaseHelper.SQL_t);
            flags = 32L;
            version = 2;
        } else {
            flags = 0L;
        }

        // Bit 2 marks the SQL_U and SQL_p group. Blocks 7 and 8 rerun that group only while the
        // bit is still clear, and blocks 10, 11, 16 and 19 skip their own statements once it is
        // set.
        if (version == 2) {
            db.execSQL(BaseDatabaseHelper.SQL_U);
            db.execSQL(BaseDatabaseHelper.SQL_p);
            flags |= 2L;
            version = 3;
        }

        // Versions 3, 4 and 5 share one step, so each of them reaches version 6 after the same two
        // statements.
        if (version == 3 || version == 4 || version == 5) {
            db.execSQL(BaseDatabaseHelper.SQL_V);
            db.execSQL(BaseDatabaseHelper.SQL_u);
            flags |= 0x40L;
            version = 6;
        }

        if (version == 6) {
            db.execSQL(BaseDatabaseHelper.SQL_W);
            db.execSQL(BaseDatabaseHelper.SQL_X);
            db.execSQL(BaseDatabaseHelper.SQL_Y);
            db.execSQL(BaseDatabaseHelper.SQL_Z);
            db.execSQL(BaseDatabaseHelper.SQL_a0);
            db.execSQL(BaseDatabaseHelper.SQL_b0);
            db.execSQL(BaseDatabaseHelper.SQL_c0);
            db.execSQL(BaseDatabaseHelper.SQL_d0);
            db.execSQL(BaseDatabaseHelper.SQL_e0);
            db.execSQL(BaseDatabaseHelper.SQL_f0);
            db.execSQL(BaseDatabaseHelper.SQL_g0);
            db.execSQL(BaseDatabaseHelper.SQL_h0);
            db.execSQL(BaseDatabaseHelper.SQL_i0);
            db.execSQL(BaseDatabaseHelper.SQL_j0);
            db.execSQL(BaseDatabaseHelper.SQL_k0);
            db.execSQL(BaseDatabaseHelper.SQL_l0);
            db.execSQL(BaseDatabaseHelper.SQL_m0);
            db.execSQL(BaseDatabaseHelper.SQL_v);
            db.execSQL(BaseDatabaseHelper.SQL_w);
            db.execSQL(BaseDatabaseHelper.SQL_x);
            db.execSQL(BaseDatabaseHelper.SQL_y);
            db.execSQL(BaseDatabaseHelper.SQL_z);
            db.execSQL(BaseDatabaseHelper.SQL_A);
            db.execSQL(BaseDatabaseHelper.SQL_B);
            db.execSQL(BaseDatabaseHelper.SQL_C);
            db.execSQL(BaseDatabaseHelper.SQL_D);
            db.execSQL(BaseDatabaseHelper.SQL_G);
            db.execSQL(BaseDatabaseHelper.SQL_H);
            db.execSQL(BaseDatabaseHelper.SQL_F);
            db.execSQL(BaseDatabaseHelper.SQL_E);
            db.execSQL(BaseDatabaseHelper.SQL_J);
            db.execSQL(BaseDatabaseHelper.SQL_K);
            db.execSQL(BaseDatabaseHelper.SQL_I);
            db.execSQL(BaseDatabaseHelper.SQL_L);
            // Marks the groups run above all at once. The mask sets bits 0x80 through 0x800000
            // except 0x400, and among them is 0x200, the bit that blocks 7 and 8 test before
            // running SQL_W and SQL_v.
            flags |= 0xfffb80L;
            version = 7;
        }

        // Blocks 7 and 8 repeat the same two guarded groups, so a database that enters at either
        // version still gets them. The flag bits keep them from running a second time when the
        // upgrade passes through both blocks.
        if (version == 7) {
            if ((flags & 0x200L) == 0L) {
                db.execSQL(BaseDatabaseHelper.SQL_W);
                db.execSQL(BaseDatabaseHelper.SQL_v);
                flags |= 0x200L;
            }

            if ((flags & 2L) == 0L) {
                db.execSQL(BaseDatabaseHelper.SQL_U);
                db.execSQL(BaseDatabaseHelper.SQL_p);
                flags |= 2L;
            }

            version = 8;
        }

        if (version == 8) {
            if ((flags & 0x200L) == 0L) {
                db.execSQL(BaseDatabaseHelper.SQL_W);
                db.execSQL(BaseDatabaseHelper.SQL_v);
                flags |= 0x200L;
            }

            if ((flags & 2L) == 0L) {
                db.execSQL(BaseDatabaseHelper.SQL_U);
                db.execSQL(BaseDatabaseHelper.SQL_p);
                flags |= 2L;
            }

            // No earlier block sets bit 0x10, so this group runs on every upgrade that reaches
            // version 8. Blocks 12, 13 and 15 skip their statements once the bit is set.
            if ((flags & 0x10L) == 0L) {
                db.execSQL(BaseDatabaseHelper.SQL_n0);
                db.execSQL(BaseDatabaseHelper.SQL_r);
                flags |= 0x10L;
            }

            db.execSQL(BaseDatabaseHelper.SQL_M);
            flags |= 0x1000000L;
            version = 9;
        }

        // Both bits tested here are set only in this block, so each pass through version 9 runs
        // both SQL_O and SQL_N.
        if (version == 9) {
            if ((flags & 0x2000000L) == 0L) {
                db.execSQL(BaseDatabaseHelper.SQL_O);
                flags |= 0x2000000L;
            }

            if ((flags & 0x4000000L) == 0L) {
                db.execSQL(BaseDatabaseHelper.SQL_N);
                flags |= 0x4000000L;
            }

            version = 10;
        }

        // This guarded statement runs only when the upgrade started at version 9 or later, because
        // any start at 8 or below has set bit 2 by the end of block 8.
        if (version == 10) {
            if ((flags & 2L) == 0L) {
                db.execSQL(BaseDatabaseHelper.SQL_q0);
            }

            version = 11;
        }

        if (version == 11) {
            if ((flags & 2L) == 0L) {
                db.execSQL(BaseDatabaseHelper.SQL_r0);
            }

            version = 12;
        }

        // Each guard here runs its statements only for upgrades that began above version 8,
        // because bits 0x10 and 0x200 are both set by the time block 8 finishes.
        if (version == 12) {
            if ((flags & 0x10L) == 0L) {
                db.execSQL(BaseDatabaseHelper.SQL_s0);
            }

            if ((flags & 0x200L) == 0L) {
                db.execSQL(BaseDatabaseHelper.SQL_t0);
                db.execSQL(BaseDatabaseHelper.SQL_u0);
            }

            version = 13;
        }

        if (version == 13) {
            if ((flags & 0x10L) == 0L) {
                db.execSQL(BaseDatabaseHelper.SQL_v0);
            }

            version = 14;
        }

        // No block sets bit 1, so SQL_w0 runs on every upgrade that passes version 14. Blocks 17,
        // 20 and 22 use the same test.
        if (version == 14) {
            if ((flags & 1L) == 0L) {
                db.execSQL(BaseDatabaseHelper.SQL_w0);
            }

            version = 15;
        }

        if (version == 15) {
            if ((flags & 0x10L) == 0L) {
                db.execSQL(BaseDatabaseHelper.SQL_x0);
            }

            if ((flags & 0x200L) == 0L) {
                db.execSQL(BaseDatabaseHelper.SQL_y0);
            }

            version = 16;
        }

        if (version == 16) {
            if ((flags & 2L) == 0L) {
                db.execSQL(BaseDatabaseHelper.SQL_z0);
            }

            version = 17;
        }

        if (version == 17) {
            if ((flags & 1L) == 0L) {
                db.execSQL(BaseDatabaseHelper.SQL_A0);
            }

            version = 18;
        }

        if (version == 18) {
            db.execSQL(BaseDatabaseHelper.SQL_o0);
            db.execSQL(BaseDatabaseHelper.SQL_P);
            flags |= 0x8000000L;
            version = 19;
        }

        // SQL_B0 and SQL_C0 follow the bit 2 rule, while SQL_p0 and SQL_Q run on every pass
        // through version 19.
        if (version == 19) {
            if ((flags & 2L) == 0L) {
                db.execSQL(BaseDatabaseHelper.SQL_B0);
                db.execSQL(BaseDatabaseHelper.SQL_C0);
            }

            db.execSQL(BaseDatabaseHelper.SQL_p0);
            db.execSQL(BaseDatabaseHelper.SQL_Q);
            flags |= 0x10000000L;
            version = 20;
        }

        if (version == 20) {
            if ((flags & 1L) == 0L) {
                db.execSQL(BaseDatabaseHelper.SQL_D0);
            }

            version = 21;
        }

        // The mask 0x60000000 includes 0x40000000, the bit the final step tests.
        if (version == 21) {
            db.execSQL(BaseDatabaseHelper.SQL_R);
            db.execSQL(BaseDatabaseHelper.SQL_S);
            flags |= 0x60000000L;
            version = 22;
        }

        if (version == 22) {
            if ((flags & 1L) == 0L) {
                db.execSQL(BaseDatabaseHelper.SQL_E0);
            }

            version = 23;
        }

        if (version == 23) {
            db.execSQL(BaseDatabaseHelper.SQL_T);
            flags |= 0x80000000L;
            version = 24;
        }

        // Runs only when the chain did not pass through block 21, for example an upgrade that
        // starts at version 22, 23 or 24. A start at 21 or below sets 0x40000000, and the
        // statement is skipped.
        if (version == 24 && (flags & 0x40000000L) == 0L) {
            db.execSQL(BaseDatabaseHelper.SQL_F0);
        }

    }
}
