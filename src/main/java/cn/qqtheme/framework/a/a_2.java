package cn.qqtheme.framework.a;

import android.app.Activity;

/**
 * The deprecated overrides are final, so subclasses cannot change them. c, d and e forward to the
 * same parent calls.
 */
public class a_2 extends cn.qqtheme.framework.a.b_2 {

    public a_2(Activity activity, int mode) {
        super(activity, mode, -1);
    }

    @Override
    @Deprecated
    public final void a(int minYear, int maxYear) {
        super.a(minYear, maxYear);
    }

    @Override
    @Deprecated
    public final void b(int minYear, int maxYear) {
        super.b(minYear, maxYear);
    }

    public void c(int startYear, int endYear) {
        super.a(startYear, endYear);
    }

    public void d(int year, int year1) {
        super.b(year, year1);
    }

    @Override
    @Deprecated
    public final void a(int minMonth, int maxMonth, int minDay, int maxDay) {
        super.a(minMonth, maxMonth, minDay, maxDay);
    }

    public void e(int startMonth, int endMonth) {
        // Passes 0 for both day bounds; only the month range comes from the caller.
        super.a(startMonth, endMonth, 0, 0);
    }

    @Override
    @Deprecated
    public final void setOnWheelListener(cn.qqtheme.framework.a.b_2.d onWheelListener) {
        super.setOnWheelListener(onWheelListener);
    }

    public void setOnWheelListener(final cn.qqtheme.framework.a.a_2.c_2 onWheelListener) {
        // A null listener leaves any previously set wheel listener in place.
        if (onWheelListener == null) {
            return;
        }
        super.setOnWheelListener(new cn.qqtheme.framework.a.b_2.d() {
            @Override
            public void a(int index, String item) {
                onWheelListener.a(index, item);
            }

            @Override
            public void b(int index, String item) {
                onWheelListener.b(index, item);
            }

            @Override
            public void c(int index, String item) {
                onWheelListener.c(index, item);
            }

            // Parent callbacks d and e are dropped because c_2 has nothing to receive them.
            @Override
            public void d(int index, String item) {
            }

            @Override
            public void e(int index, String item) {
            }
        });
    }

    @Override
    @Deprecated
    public final void setOnDateTimePickListener(cn.qqtheme.framework.a.b_2.a_2 listener) {
        super.setOnDateTimePickListener(listener);
    }

    /**
     * 按监听器的具体类型转接到对应的时间选择回调
     */
    public void setOnDatePickListener(final a_3 listener) {
        // A null listener returns early and keeps any earlier pick listener.
        if (listener == null) {
            return;
        }
        // Checked in the order d, e, b_2, so the first match wins. A plain a_3 installs nothing.
        // The hour and minute values are discarded.
        if (listener instanceof cn.qqtheme.framework.a.a_2.d) {
            super.setOnDateTimePickListener(new cn.qqtheme.framework.a.b_2.e() {
                @Override
                public void a(String year, String month, String day, String hour, String minute) {
                    ((cn.qqtheme.framework.a.a_2.d) listener).a(year, month, day);
                }
            });
        } else if (listener instanceof cn.qqtheme.framework.a.a_2.e) {
            super.setOnDateTimePickListener(new cn.qqtheme.framework.a.b_2.f() {
                @Override
                public void a(String month, String day, String hour, String minute) {
                    ((cn.qqtheme.framework.a.a_2.e) listener).a(month, day);
                }
            });
        } else if (listener instanceof b_2) {
            super.setOnDateTimePickListener(new cn.qqtheme.framework.a.b_2.b_3() {
                @Override
                public void a(String year, String month, String hour, String minute) {
                    ((b_2) listener).a(year, month);
                }
            });
        }
    }

    public interface c_2 {
        void a(int index, String item);

        void b(int index, String item);

        void c(int index, String item);
    }

    public interface b_2 extends a_3 {
        void a(String selectedYear, String selectedMonth);
    }

    public interface e extends a_3 {
        void a(String selectedMonth, String selectedDay);
    }

    public interface d extends a_3 {
        void a(String selectedYear, String selectedMonth, String selectedDay);
    }

    public interface a_3 {
    }
}
