/*
 * A mutable holder of one person's data as a scale needs it, with no checks and no behaviour
 * beyond getters, setters and toString. A new User has every field at zero until the setters fill
 * it in.
 */
package zalvotia.net.cn.iweightlibrary.entity;

/**
 * 秤上的用户: the data synced to a scale so it can tell its users apart and compute body fat.
 */
public class User {

    private int id;
    private int sex;
    /**
     * Kept as a float, unlike the other fields, so fractional ages pass through.
     */
    private float age;
    private int height;
    /**
     * An int here, while FatData keeps weight as a float; a raw value with decimals must be
     * rounded before it is set.
     */
    private int weight;
    /**
     * Impedance; 0 when none is known.
     */
    private int adc;

    public User() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public float getAge() {
        return age;
    }

    public void setAge(float age) {
        this.age = age;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getAdc() {
        return adc;
    }

    public void setAdc(int adc) {
        this.adc = adc;
    }

    @Override
    public String toString() {
        return "User{" +
                "id=" + id +
                ", sex=" + sex +
                ", age=" + age +
                ", height=" + height +
                ", weight=" + weight +
                ", adc=" + adc +
                '}';
    }
}
