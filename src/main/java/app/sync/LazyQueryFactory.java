/*
 * A deferred computation whose invoke() picks its work by the variant passed to the constructor
 * and reads its four untyped slots as that variant's inputs. Variant 0 turns a search string, an
 * optional category, an IconQueryHolder and a style list into an IconQuery. It picks one of four
 * SQL shapes by whether a search term is present and whether a category is set. Any other variant
 * moves a WorkManager work item to the foreground, sends a notify intent to
 * SystemForegroundService and returns null.
 */
package app.sync;

import androidx.room.util.StringUtil;
import android.content.Context;
import android.content.Intent;

import androidx.work.impl.foreground.SystemForegroundService;

import com.prilera.model.XCategory;

import java.util.List;
import java.util.UUID;

import app.dao.CategoryIconBinder;
import app.dao.CategoryIconSearchBinder;
import app.dao.IconDaos;
import app.dao.IconQuery;
import app.dao.IconSearchBinder;

public final class LazyQueryFactory implements V8.a_2 {
    /**
     * 0 selects the icon-query branch; any other value selects the foreground branch.
     */
    public final int variant;
    /**
     * The slots are cast per variant. For 0 they are the search string, category, IconQueryHolder
     * and style list. Otherwise they are the worker, work UUID, foreground info and Context.
     */
    public final Object entityName;
    public final Object condition;
    public final Object title;
    public final Object payload;

    /**
     * The int comes last but chooses the branch. The four objects must match that branch's casts,
     * or invoke throws ClassCastException.
     */
    public LazyQueryFactory(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.variant = i;
        this.entityName = obj;
        this.condition = obj2;
        this.title = obj3;
        this.payload = obj4;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                String str = (String) this.entityName;
                XCategory category = (XCategory) this.condition;
                IconQueryHolder repository = (IconQueryHolder) this.title;
                List styles = (List) this.payload;
                // Both search branches read exactly 13 entries of this array, so it must hold at
                // least 13, or ArrayIndexOutOfBoundsException is thrown.
                String[] reservedTokens = app.text.StringUtil.SEARCH_RESERVED_TOKENS;
                IconQuery iconQuery;
                // A MATCH query is built only when str is non-null and d9.n_2.S(str) returns
                // false. Otherwise a listing without the term join is built.
                if (str != null && !d9.n_2.S(str)) {
                    // With no category the query spans every category. With one, a category id
                    // placeholder comes before the styles.
                    if (category == null) {
                        IconDaos iconDao = repository.iconDao;
                        // Strip the reserved search tokens before the prefix match
                        for (int i = 0; i < 13; i++) {
                            str = d9.u_2.F(str, reservedTokens[i], "");
                        }
                        // In SQLite full-text MATCH syntax a trailing * asks for a prefix match,
                        // so a stripped "cal" becomes "cal*".
                        String pattern = str.concat("*");
                        StringBuilder builder = y.e_2.b("\n        SELECT DISTINCT icon.* \n        FROM icon \n            JOIN category_icon ON icon_unicode = category_icon_icon_id \n            JOIN term ON category_icon_icon_id = term_icon_id \n        WHERE \n            icon_style IN (");
                        // The one size value drives both the placeholder count and the binder:
                        // with 3 styles the text reads icon_style IN (?,?,?).
                        int size = styles.size();
                        StringUtil.appendPlaceholders(builder, size);
                        builder.append(") AND ");
                        builder.append("\n");
                        builder.append("            term_text MATCH ");
                        A.a_2.p(builder, "?", " ", "\n", "        ORDER BY ");
                        String sql = builder.append("\n")
                                .append("            icon_used_on DESC, category_icon_category_id, icon_unicode")
                                .append("\n").append("    ").toString();
                        // The style placeholders come before the MATCH one, so with 2 styles the
                        // styles take parameters 1 and 2 and the pattern takes parameter 3.
                        P0.C_2 rawQuery = new P0.C_2(sql, new IconSearchBinder(pattern, size, styles));
                        // The table array names exactly the tables joined in the SQL. The last
                        // argument is 0 here and 1, 2 and 3 in the other branches.
                        iconQuery = new IconQuery(iconDao, rawQuery, iconDao.database, new String[]{"icon", "category_icon", "term"}, 0);
                    } else {
                        IconDaos iconDao = repository.iconDao;
                        String categoryId = category.getId();
                        // Strip the reserved search tokens before the prefix match
                        for (int i = 0; i < 13; i++) {
                            str = d9.u_2.F(str, reservedTokens[i], "");
                        }
                        String pattern = str.concat("*");
                        StringBuilder builder = y.e_2.b("\n        SELECT DISTINCT icon.* \n        FROM icon \n            JOIN category_icon ON icon_unicode = category_icon_icon_id \n            JOIN term ON category_icon_icon_id = term_icon_id \n        WHERE \n            category_icon_category_id = ? AND \n            icon_style IN (");
                        int size = styles.size();
                        StringUtil.appendPlaceholders(builder, size);
                        builder.append(") AND ");
                        builder.append("\n");
                        builder.append("            term_text MATCH ");
                        A.a_2.p(builder, "?", " ", "\n", "        ORDER BY ");
                        String sql = builder.append("\n")
                                .append("            icon_used_on DESC, category_icon_category_id, icon_unicode")
                                .append("\n").append("    ").toString();
                        // Here the category id is parameter 1, the styles follow, and the pattern
                        // comes last: with 2 styles it is parameter 4.
                        P0.C_2 rawQuery = new P0.C_2(sql, new CategoryIconSearchBinder(categoryId, styles, size, pattern));
                        iconQuery = new IconQuery(iconDao, rawQuery, iconDao.database, new String[]{"icon", "category_icon", "term"}, 1);
                    }
                } else if (category == null) {
                    IconDaos iconDao = repository.iconDao;
                    // With no search term, the term join and the MATCH clause are left out and
                    // only the style filter remains.
                    StringBuilder builder = y.e_2.b("\n        SELECT DISTINCT icon.* \n        FROM icon \n            JOIN category_icon ON icon_unicode = category_icon_icon_id \n        WHERE \n            icon_style IN (");
                    StringUtil.appendPlaceholders(builder, styles.size());
                    String sql = builder.append(") ").append("\n").append("        ORDER BY ").append("\n")
                            .append("            icon_used_on DESC, category_icon_category_id, icon_unicode")
                            .append("\n").append("    ").toString();
                    P0.C_2 rawQuery = new P0.C_2(sql, new i9.s_2(styles, 1));
                    iconQuery = new IconQuery(iconDao, rawQuery, iconDao.database, new String[]{"icon", "category_icon"}, 2);
                } else {
                    IconDaos iconDao = repository.iconDao;
                    String categoryId = category.getId();
                    StringBuilder builder = y.e_2.b("\n        SELECT DISTINCT icon.* \n        FROM icon \n            JOIN category_icon ON icon_unicode = category_icon_icon_id \n        WHERE \n            category_icon_category_id = ? AND \n            icon_style IN (");
                    StringUtil.appendPlaceholders(builder, styles.size());
                    String sql = builder.append(") ").append("\n").append("        ORDER BY ").append("\n")
                            .append("            icon_used_on DESC, category_icon_category_id, icon_unicode")
                            .append("\n").append("    ").toString();
                    // The category id binds first, then the styles from parameter 2 onward.
                    P0.C_2 rawQuery = new P0.C_2(sql, new CategoryIconBinder(categoryId, styles));
                    iconQuery = new IconQuery(iconDao, rawQuery, iconDao.database, new String[]{"icon", "category_icon"}, 3);
                }
                return iconQuery;
            }
            default: {
                w1.n_2 foregroundWorker = (w1.n_2) this.entityName;
                UUID uuid = (UUID) this.condition;
                m1.m_2 foregroundInfo = (m1.m_2) this.title;
                Context context = (Context) this.payload;
                // The UUID's string form is the key for the work-spec lookup, the removal and
                // insertion under the processor lock, and the log message.
                String uuid2 = uuid.toString();
                v1.o_2 workSpec = foregroundWorker.c.h(uuid2);
                // A missing work spec, or one whose field b passes the a_2.a check, throws
                // IllegalStateException before anything is moved or started.
                if (workSpec == null || com.google.android.gms.internal.measurement.a_2.a(workSpec.b)) {
                    StringBuilder stringBuilder2 = new StringBuilder("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                    throw new IllegalStateException(stringBuilder2.toString());
                }
                n1.c_2 workProcessor = foregroundWorker.b;
                // The wrapper is taken out of g and put into f while k_2 is held, so any other
                // code that locks k_2 sees the move as a single step.
                synchronized (workProcessor.k_2) {
                    StringBuilder stringBuilder = new StringBuilder("Moving WorkSpec (");
                    stringBuilder.append(uuid2);
                    stringBuilder.append(") to the foreground");
                    m1.u_2.e().f(n1.c_2.l, stringBuilder.toString());
                    app.work.A_2 workerWrapper = (app.work.A_2) workProcessor.g.remove(uuid2);
                    // When no wrapper is found under this id, nothing is moved or started, but the
                    // notify intent below is still sent.
                    if (workerWrapper != null) {
                        // Created and acquired only while the field a is null, so later moves
                        // reuse the same object.
                        if (workProcessor.a == null) {
                            workProcessor.a = w1.k.a(workProcessor.b, "ProcessorForegroundLck");
                            workProcessor.a.acquire();
                        }
                        workProcessor.f.put(uuid2, workerWrapper);
                        Intent start = u1.a_2.a(workProcessor.b, C1.a_2.l(workerWrapper.a), foregroundInfo);
                        I.c_2.startForegroundService(workProcessor.b, start);
                    }
                }
                v1.j identifier = C1.a_2.l(workSpec);
                String str2 = u1.a_2.r;
                // This intent goes through startService. It carries the foreground info's three
                // fields and the identifier's two fields under the service's key names.
                Intent intent = new Intent(context, SystemForegroundService.class);
                intent.setAction("ACTION_NOTIFY");
                intent.putExtra("KEY_NOTIFICATION_ID", foregroundInfo.a);
                intent.putExtra("KEY_FOREGROUND_SERVICE_TYPE", foregroundInfo.b);
                intent.putExtra("KEY_NOTIFICATION", foregroundInfo.c);
                intent.putExtra("KEY_WORKSPEC_ID", identifier.a);
                intent.putExtra("KEY_GENERATION", identifier.b);
                context.startService(intent);
                return null;
            }
        }
    }
}
