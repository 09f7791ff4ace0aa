/**
 * A JavaBean class loaded from a jar in beans/: the name shown in the bean combo, the simple class
 * name used as type and base name in generated code, and the default text.
 */
class BeanEntry {
    Class beanClass;
    String name;
    String className;
    String defaultText;

    public BeanEntry(Class beanClass) {
        this.beanClass = beanClass;
        this.name = beanClass.getName();
        this.className = beanClass.getSimpleName();
        this.defaultText = className;
    }

    /**
     * A new instance of the bean class; a class that can't be instantiated throws unchecked.
     */
    public Object createInstance() {
        try {
            return beanClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
