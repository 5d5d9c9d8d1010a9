/*
 * Abstract factory that builds a keyboard for a service. Two factories are equal only when they
 * are the same factory class and name the same keyboard class, and they hash by that keyboard
 * class. withPortrait returns this unless a subclass makes orientation part of its identity.
 */
package at.cysaren.primkeyboard.base;

import at.cysaren.primkeyboard.KeyboardService;

public abstract class KeyboardFactory {
    private final Class<? extends BaseKeyboard> keyboardClass;

    public KeyboardFactory(Class<? extends BaseKeyboard> keyboardClass) {
        this.keyboardClass = keyboardClass;
    }

    public abstract BaseKeyboard create(KeyboardService service);

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        KeyboardFactory factory = (KeyboardFactory) o;

        return keyboardClass.equals(factory.keyboardClass);
    }

    @Override
    public int hashCode() {
        return keyboardClass.hashCode();
    }

    public KeyboardFactory withPortrait(boolean portrait) {
        return this;
    }

}
