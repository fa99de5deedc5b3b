/*
 * RxJava Func1 base that turns a null input into an error Observable and passes any other input to
 * createObservable, so subclasses never receive null.
 */
package app.rx;

import com.weltario.lbaseframework.exception.NullException;

import rx.Observable;
import rx.functions.Func1;

/**
 * 检测传入的对象是否为null
 */

public abstract class NullCheckedFunc<K, R> implements Func1<K, Observable<R>> {

    public NullCheckedFunc() {
        // 以空参数调用，结果不使用
        loadArrayClass();
    }

    /**
     * Derives a class from the varargs array's JVM name by dropping the first two characters and
     * the last one. With no arguments the name is "[Ljava.lang.Object;", so java.lang.Object is
     * loaded. A nested array such as "[[Ljava.lang.String;" gives "Ljava.lang.String", which is
     * not found; the message is printed and null returned.
     */
    public final <T> Class<?> loadArrayClass(T... array) {
        String arrayClassName;
        if (array != null) {
            arrayClassName = array.getClass().getName();
        } else {
            // 当 array == null 时，认为是传入一个 new Object[0] 值
            arrayClassName = "[Ljava.lang.Object;";
        }
        StringBuffer className = new StringBuffer();
        int index = 2;
        while (index < (arrayClassName.length() - 1)) {
            className.append(arrayClassName.charAt(index));
            index++;
        }
        try {
            return Class.forName(className.toString());
        } catch (ClassNotFoundException e) {
            System.err.println(e.getMessage());
        }
        return null;
    }

    @Override
    public Observable<R> call(K object) {

        if (object == null) {
            return Observable.error(new NullException());
        }


        return createObservable(object);
    }

    public abstract Observable<R> createObservable(K object);

}
