package ru.quasatec.tv.api.util;

import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Iterator;
import java.util.stream.Collectors;

public class StringUtils {

    public static final Charset UTF8 = Charset.forName("UTF-8");

    public static String join(Collection<? extends Object> list, String delim) {

        return joinSkipEmpty(list, delim, true);
    }

    public static String joinSkipEmpty(Collection<? extends Object> list, String delim, boolean notSkipEmpty) {

        if (list == null) {
            return null;
        }

        if (list.isEmpty()) {
            return "";
        }

        final Collection<? extends Object> actualList = notSkipEmpty ?
                list : list.stream().filter(obj -> obj != null && !StringUtils.isBlank(obj.toString()))
                .collect(Collectors.toList());

        return joinIterator(actualList.iterator(), delim);
    }


    private static String joinIterator(Iterator<? extends Object> iterator, String delim) {
        StringBuffer buf = new StringBuffer();
        while (iterator.hasNext()) {
            buf.append(iterator.next());
            if (iterator.hasNext()) {
                buf.append(delim);
            }
        }
        return buf.toString();
    }

    public static boolean isBlank(CharSequence str) {
        return str == null || str.toString().trim().isEmpty();
    }
}
