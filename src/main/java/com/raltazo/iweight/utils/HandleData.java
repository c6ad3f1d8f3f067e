/*
 * Static helpers that turn body measurements into display values and grading codes. Height in
 * centimetres and weight feed returnBmiValue, and returnBmiStatus grades the result: ages up to 18
 * go through returnChildBmiStatus and its per-age tables, and adults are graded against BMI1, BMI2
 * and BMI3. Each divider method returns a fresh threshold array for drawing a range, and the
 * matching status method grades a value against the same numbers. Sex arrives as an int or float;
 * 0 and 2 always share one branch and 1 takes the other. The methods share only the static
 * cut-point fields, which no method here writes.
 */
package com.raltazo.iweight.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.raltazo.iweight.dao.UserDao;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class HandleData {
    private static String TAG="HandleData";

    /**
     * Adult BMI cut points. Below BMI1 is status 0, from BMI1 up to BMI2 is 1, from BMI2 up to
     * BMI3 is 2, and BMI3 or above is 3. Both returnWeiStatus and the adult branches of
     * returnBmiStatus use them.
     */
    private static float BMI1=18.5f, BMI2=25.0f, BMI3 =30.0f;
    /**
     * Index-aligned with the rows of bmi_boy and bmi_girl, so ages[x] selects row x.
     * returnChildBmiStatus matches age only by exact equality against these whole numbers.
     */
    public static int[] ages={6,7,8,9,10,11,12,13,14,15,16,17,18};
    /**
     * Each row holds three ascending cut points. BMI below [0] gives 0, from [0] up to [1] gives
     * 1, from [1] up to [2] gives 2, and [2] or above gives 3.
     */
    public static float[][] bmi_boy={
            {13.8f,16.8f, 18.5f}, {13.9f, 17.4f,19.2f},
            {14.0f, 18.1f, 20.3f}, {14.1f, 18.9f,21.4f},
            {14.4f, 19.6f,22.5f}, {14.9f,20.3f,23.6f},
            {15.4f,21.0f, 24.7f}, {15.9f, 21.9f,25.7f},
            {16.4f, 22.6f, 26.4f}, {16.9f, 23.1f, 26.9f},
            {17.3f, 23.5f,27.4f}, {17.7f,23.8f,27.8f},
            {17.9f, 24.0f,28.0f}
    };
    public static float[][] bmi_girl={
            {13.3f, 17.0f, 19.2f}, {13.1f, 17.2f, 18.9f},
            {13.5f, 18.1f,19.9f}, {13.8f,19.0f,21.0f},
            {14.0f,20.0f,22.1f}, {14.3f,21.1f,23.3f},
            {14.7f, 21.9f, 24.5f}, {15.3f, 22.6f, 25.6f},
            {16.0f, 23.0f,26.3f}, {16.6f, 23.4f, 26.9f},
            {17.0f, 23.8f,27.4f}, {17.2f,23.8f,27.7f},
            {17.3f,24.0f,28.0f}
    };
    /**
     * 返回游客名：youke + 去掉@后缀并过滤特殊字符后的昵称 + 用户Id
     **/
    public static String returnYoukeName(String nickname, UserDao dao) {
        // Only the text before the first "@" is kept. A nickname with no "@" is kept whole, and a
        // null nickname throws here.
        String[] afterSpit = nickname.split("@");
        // The character class drops every character that is not a letter, a digit or "^"; the
        // later "^" signs are literal, so "^" survives. For example, "Tom.Lee@x" becomes "youke" +
        // "TomLee" + the id that dao.findId returns for the full, unstripped nickname.
        return "youke" + afterSpit[0].replaceAll("[^a-z^A-Z^0-9]", "") + dao.findId(nickname);
    }


    /**
     * 标准体重
     * */
    public static  float returnWeiStandard(float height, int user_sex,float userWei) {
        // Converts centimetres to metres. The result is 21 times the height squared, so 170 cm
        // gives 1.7² × 21 = 60.69 before UtilsSundry.baoLiuYiWei.
        float heightM = (float) height / 100;
        float result=UtilsSundry.baoLiuYiWei((float) (Math.pow(heightM, 2d) * 21));
        return result;
    }

    /**
     * 推荐体重
     * */
    public static float returnTuiJianWeight(float index, float height) {
        // Inverts the BMI formula: the weight that yields the given index at this height. For
        // example, index 22 at 170 cm gives 2.89 × 22 = 63.58.
        double result = Math.pow(height / 100, 2d) * (double)index;
        return UtilsSundry.baoLiuYiWei((float) result);
    }
    public static float returnBmiValue(float age, float height, float weight) {
        // Returns 0 when height or weight is zero, which also avoids dividing by zero. It also
        // returns 0 when age is below StringConstant.Limit_Bmishow, so callers can read 0 as "no
        // BMI shown".
        if(height!=0f && weight!=0f  && !(age<StringConstant.Limit_Bmishow)) {
            double v = Math.pow(height / 100f, 2d);
            // Weight divided by height in metres squared. For example, 65 kg at 170 cm gives 65 /
            // 2.89 ≈ 22.49 before UtilsSundry.baoLiuYiWei.
            float value=(float)(((double)weight) / v);
            L.i(TAG,"value="+value);
            return UtilsSundry.baoLiuYiWei(value);
        }else
        return 0f;
    }

    /**
     * 根据身高算出各BMI分界对应的体重，判断当前体重所处的区间
     * 参数说明： weight当前体重 index身高
     *
     * @return 返回0——偏瘦，1——标准，2——偏胖，3——肥胖，-1——不在范围内
     */
    public static int returnWeiStatus(float index, float weight,int sex, float bmiValue) {
        // Here index is the height in centimetres. When height or weight is zero, the method
        // returns 0, the same code as underweight.
        if (index != 0f && weight != 0f) {
            //Bmi=体重（公斤）/身高的平方
            double v = Math.pow(index / 100f, 2d);
            //标准体重范围
            float standardWeiL = UtilsSundry.baoLiuYiWei((float) (BMI1 * v));
            // For 170 cm, v = 2.89, so the standard band runs from 18.5 × 2.89 = 53.465 up to 25 ×
            // 2.89 = 72.25, and obesity starts at 30 × 2.89 = 86.7. A weight of 60 therefore
            // returns 1.
            float standardWeiR = UtilsSundry.baoLiuYiWei((float) (BMI2 * v));
            float fatWei = UtilsSundry.baoLiuYiWei((float) (BMI3 * v));
            // 上下浮动10%的界限，当前未参与判断
            float maxWei = UtilsSundry.baoLiuYiWei(fatWei * 0.1f + fatWei);
            float minWei = UtilsSundry.baoLiuYiWei(standardWeiL - 0.1f * standardWeiL);
            if (weight < standardWeiL) {
                //偏瘦
                return 0;
            } else if (weight >= standardWeiL && weight < standardWeiR) {
                //标准体重
                return 1;
            } else if (weight >= standardWeiR && weight < fatWei) {
                //偏胖
                return 2;
            } else if (weight >= fatWei) {
                //肥胖
                return 3;
            }
            // The chain before this covers every ordered value, so this line is reached only when
            // weight is NaN.
            return -1;
        }
        return 0;
    }

    /**
     * 计算bmi状态
     * */
    public static int returnBmiStatus(int sex, float age,float height, float weight) {
        // The default -1 is only returned as is when no adult branch matches, which happens only
        // for a NaN BMI.
        int tempState=-1;
        if (height != 0f && weight != 0f ) {
            // When age is below StringConstant.Limit_Bmishow, this yields 0, so a child in the
            // table is then graded 0.
            float bmivalue=HandleData.returnBmiValue(age, height,weight);
            // Every age from 0 through 18 goes to the child tables. Those tables only match the
            // whole ages 6 to 18, so any other age there, fractional ones included, yields -1.
            if(age<=18)
             tempState=returnChildBmiStatus(sex,age,bmivalue);
            else{
                if (bmivalue < BMI1) {
                    tempState = 0;
                } else if (bmivalue >= BMI1 &&bmivalue< BMI2) {
                    tempState = 1;
                } else if (bmivalue >= BMI2 &&bmivalue< BMI3) {
                    tempState = 2;
                } else if(bmivalue>= BMI3){
                    tempState = 3;
                }
            }
            return tempState;
        }
        // Zero height or weight reports 0 (underweight) rather than -1.
        return 0;
    }

    /**
     * 根据bmi值获取bmi状态
     * */
    public static int returnBmiStatus(int sex, float age, float bmi) {
        int tempState = -1;
        if(age<=18){
           return returnChildBmiStatus(sex, age, bmi);
        }else{
            if (bmi < BMI1) {
                tempState = 0;
            } else if (bmi >= BMI1 && bmi < BMI2) {
                tempState = 1;
            } else if (bmi >= BMI2 && bmi < BMI3) {
                tempState = 2;
            } else if (bmi >= BMI3) {
                tempState = 3;
            }
            return tempState;
        }
    }
    /**
     * Crops the bitmap to a square and masks it to a circle of diameter equal to the shorter side.
     * The input bitmap is not modified; a new ARGB_8888 bitmap is returned.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        L.i("yy","toRoundBitmap");
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float left,top,right,bottom,dst_left,dst_top,dst_right,dst_bottom;
        // For portrait or square images the square is taken from the top rows, so a 200x300 image
        // keeps rows 0 to 200. The height is then reduced so the output is 200x200.
        if (width <= height) {
            // Integer division happens before the float widening, so an odd side such as 101 gives
            // a radius of 50.
            roundPx = width / 2;
            top = 0;
            bottom = width;
            left = 0;
            right = width;
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            roundPx = height / 2;
            // For landscape images the crop is centred horizontally. For example, 300x200 gives a
            // clip of 50 and keeps columns 50 to 250.
            float clip = (width - height) / 2;
            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }

        Bitmap output = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst = new Rect((int)dst_left, (int)dst_top, (int)dst_right, (int)dst_bottom);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);

        // Clears the new bitmap to fully transparent so that only the circle drawn next has alpha.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // With both radii equal to half the side, this rounded rectangle is a full circle.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);// 画圆角矩形，第一个参数为图形显示区域，第二个参数和第三个参数分别是水平圆角半径和垂直圆角半径。

        // SRC_IN keeps source pixels only where the destination (the circle) already has alpha.
        // The circle must therefore be drawn before the bitmap; without that order the photo would
        // not be clipped.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Scales the src square into dst, although both are the same size, so pixels are copied
        // one to one.
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

  /**
   * Returns whole years since a "yyyy-MM-dd" birthday. An empty or null string returns 0, and an
   * unparsable string also returns 0 through the catch.
   */
  public static int returnUserAge(String birthday){
      SimpleDateFormat myFmt1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
      int age=0;
      try {
          //取保险起见的写法
          if(TextUtils.isEmpty(birthday)){
              return 0;
          }
          Date date=myFmt1.parse(birthday);
          // 当前时间
              Calendar now = Calendar.getInstance();
              // The current date fields must be read before setTime below reuses the same Calendar
              // for the birthday.
              int year = now.get(Calendar.YEAR);
              // Calendar.MONTH is zero-based, hence the +1. Because both dates get the same shift,
              // only the comparison below matters.
              int month = now.get(Calendar.MONTH) + 1;
              int day = now.get(Calendar.DAY_OF_MONTH);
              // 生日
              now.setTime(date);
              int birVyear = now.get(Calendar.YEAR);
              int birVmonth = now.get(Calendar.MONTH) + 1;
              int birVday = now.get(Calendar.DAY_OF_MONTH);
          // The year difference is reduced by one when this year's birthday has not come yet. For
          // example, with today 10 March and a birthday on 15 March, month == birVmonth and day <
          // birVday, so one year is taken off.
          age = year - birVyear;
          if (month <= birVmonth) {
              if (month == birVmonth) {
                  if (day < birVday) {
                      age--;
                  }
              } else {
                  age--;
              }
          }
          if(age<1){
              Date now1=new Date();
              long diff =now1.getTime()-date.getTime();//这样得到的差值是毫秒级别
              long days = diff / (1000 * 60 * 60 * 24);
              float yue=days/1000f;
              L.i("nianji","days/1000="+yue);
              return (int)yue;
          }
          return age;
      } catch (ParseException e) {
          e.printStackTrace();
      }
      return age;
  }

    /**
     * 获取体脂率范围
     * @param weight 体重
     * @return 返回体脂率范围
     */
    public static float[] getFatDivider(float weight,float age,float sex) {
        // getBfrDivider builds a new array on every call, so scaling it in place here touches no
        // shared data.
        float[] dividers = getBfrDivider(age, sex);
        for (int i = 0; i < dividers.length; i++)
            dividers[i] = UtilsSundry.baoLiuYiWei(weight * dividers[i] / 100);
        return dividers;
    }

    /**
     * 获取肌肉量范围
     * @param weight 体重
     * @return 返回肌肉量范围
     */
    public static float[] getMuscleMassDivider(float sex,float weight) {
        float[] dividers = getRomDivider(sex);
        for (int i = 0; i < dividers.length; i++)
            dividers[i] = UtilsSundry.baoLiuYiWei(weight * dividers[i] / 100);
        return dividers;
    }

    /**
     * 获取紫外线范围
     * @return 返回紫外线范围
     */
    public static float[] getUviDivider() {
        // The same boundaries that getUviStatus grades against.
        float[] tempArray = {9, 14};
        return tempArray;
    }

    /**
     * 儿童 得到bmi状态
     *
     */
    public static int returnChildBmiStatus(int sex, float age, float bmi) {

        // A girl aged 10 uses row 4, {14.0, 20.0, 22.1}, so a BMI of 21 returns 2.
        if (sex == 0||sex==2) { //女孩
            for (int x = 0; x < ages.length; x++) {
                if (age == ages[x]) {
                    if (bmi < bmi_girl[x][0]) {
                        return 0;
                    } else if (bmi >= bmi_girl[x][0] && bmi < bmi_girl[x][1]) {
                        return 1;
                    } else if (bmi >=bmi_girl[x][1] && bmi< bmi_girl[x][2]) {
                        return 2;
                    } else if (bmi >=bmi_girl[x][2]) {
                        return 3;
                    }
                }
            }
        } else {//男孩
            for (int x = 0; x < ages.length; x++) {
                if (age == ages[x]) {
                    if (bmi < bmi_boy[x][0]) {
                        return 0;
                    } else if (bmi >= bmi_boy[x][0] && bmi < bmi_boy[x][1]) {
                        return 1;
                    } else if (bmi >=bmi_boy[x][1] && bmi< bmi_boy[x][2]) {
                        return 2;
                    } else if (bmi >=bmi_boy[x][2]) {
                        return 3;
                    }
                }
            }
        }
        // Reached when age matches no entry in ages, for example 5, 19 or 10.5.
        return -1;//默认不在范围内
    }

    /**
     *  保留几位小数
     * */
    public static   String keepDecimal(double val,int keepCount){
        StringBuffer sb=new StringBuffer();
        // For keepCount 2 the pattern becomes "#####0.00", so 3.14159 formats as "3.14". A
        // keepCount of 0 or less formats as a whole number.
        sb.append("#####0");
        if(keepCount>0){
            for(int x=0;x<keepCount;x++){
                if(x==0)sb.append(".");
                sb.append("0");
            }
        }
        // US symbols keep "." as the decimal separator whatever the device locale is.
        // DecimalFormat rounds half-even by default.
        return new DecimalFormat(sb.toString(), new DecimalFormatSymbols(Locale.US)).format(val);
    }

    /**
     * 获取体脂率范围
     *
     * @param age 年龄
     * @param sex 性别
     * @return 返回体脂率范围
     */
    public static float[] getBfrDivider(float age, float sex) {
        float[] tempArray = new float[3];
        // Any sex value other than 0, 1 or 2 leaves all three entries at 0.
        if (sex == 0f||sex==2) {//女性
            if (age < 30) {
                tempArray[0] = 20f;
                tempArray[1] = 31f;
                tempArray[2] = 38f;
            } else {
                tempArray[0] = 21f;
                tempArray[1] = 32f;
                tempArray[2] = 39f;
            }
        } else if (sex ==1f) {//男
            if (age < 30) {
                tempArray[0] = 10f;
                tempArray[1] = 21f;
                tempArray[2] = 26f;
            } else {
                tempArray[0] = 11f;
                tempArray[1] = 22f;
                tempArray[2] = 27f;
            }
        }
        return tempArray;
    }

    /**
     * 获取体脂肪等级
     *
     * @param age 年龄
     * @param sex 性别
     * @param bfr 体脂率
     * @return 返回体脂肪等级 ;0——偏瘦 ,1--正常,2--偏胖,3--肥胖
     *
     */
    public static int getBfrStatus(float age, int sex, float bfr) {
        // Sex values other than 0, 1 and 2 match no branch and report 0.
        int result = 0;
        if (sex == 0||sex==2) {//女性
            if (age < 30) {
                if (bfr < 20) {
                    result = 0;//偏瘦
                } else if (bfr >= 20 && bfr < 31) {
                    result = 1;
                } else if (bfr >= 31 && bfr < 38) {
                    result = 2;
                } else if (bfr >= 38) {
                    result = 3;
                }
            } else {
                if (bfr < 21) {
                    result = 0;
                } else if (bfr >= 21 && bfr < 32) {
                    result = 1;
                } else if (bfr >= 32 && bfr < 39) {
                    result = 2;
                } else if (bfr >= 39) {
                    result = 3;
                }
            }
        } else if (sex ==1) {//男性
            if (age < 30) {
                if (bfr < 10f) {
                    result = 0;
                } else if (bfr >= 10f && bfr < 21) {
                    result = 1;
                } else if (bfr >= 21 && bfr < 26f) {
                    result = 2;
                } else if (bfr >= 26) {
                    result = 3;
                }
            } else {
                if (bfr < 11f) {
                    result = 0;
                } else if (bfr >= 11f && bfr < 22) {
                    result = 1;
                } else if (bfr >= 22 && bfr < 27f) {
                    result = 2;
                } else if (bfr >= 27f) {
                    result = 3;
                }
            }
        }
        return result;
    }

    /**
     * 获取骨量等级
     * @param sex 性别
     * @param age 年龄
     * @param bm 骨量
     * @return 返回骨量等级：0:偏低 1:标准 2:偏高
     */
    public static int getBmStatus(int sex, float age, float bm) {
        // The standard band is inclusive at both ends. Any sex other than 0 or 2 uses the male
        // table.
        if (sex == 0||sex==2) {//女性
            if (age <= 45) {
                if (bm < 1.7)
                    return 0;
                else if (bm >= 1.7 && bm <= 1.9)
                    return 1;
                else if (bm > 1.9)
                    return 2;
            } else if (age > 45 && age <= 60) {
                if (bm < 2.1)
                    return 0;
                else if (bm >= 2.1 && bm <= 2.3)
                    return 1;
                else if (bm > 2.3)
                    return 2;
            } else if (age > 60) {
                if (bm < 2.4)
                    return 0;
                else if (bm >= 2.4 && bm <= 2.6)
                    return 1;
                else if (bm > 2.6)
                    return 2;
            }
        } else {//男性
            if (age <= 60f) {
                if (bm < 2.4)
                    return 0;
                else if (bm >= 2.4 && bm <= 2.6)
                    return 1;
                else if (bm > 2.6)
                    return 2;
            } else if (age > 60f && age <= 75f) {
                if (bm < 2.8)
                    return 0;
                else if (bm >= 2.8 && bm <= 3.0)
                    return 1;
                else if (bm > 3.0)
                    return 2;
            } else if (age > 75) {
                if (bm < 3.1)
                    return 0;
                else if (bm >= 3.1 && bm <=3.3)
                    return 1;
                else if (bm > 3.3)
                    return 2;
            }
        }
        // Reached only when no branch matches, for example when age or bm is NaN.
        return 0;
    }

    /**
     * 获取基础代谢(BMR)等级
     * @param sex 性别
     * @param age 年龄
     * @param weight 体重
     * @param bmr 基础代谢(BMR)
     * @return 返回基础代谢(BMR)等级：0:偏低 1:标准
     */
    public static int getBmrStatus(float age, int sex, float weight, float bmr) {
        // Each branch predicts a level as weight × factor + offset for the sex and age band. A
        // measured bmr below that prediction is 0, and an equal or higher one is 1.
        int result = 0;
        if (sex == 0||sex==2) {
            if (age < 3) {
                result =  (weight * 61.0f - 51 > bmr) ? 0 : 1;
            } else if (age >= 3 && age < 10) {
                result =  (weight * 22.5f + 499 > bmr) ? 0 : 1;
            } else if (age >= 10 && age < 18) {
                result =  (weight * 12.2f + 746 > bmr) ? 0 : 1;
            } else if (age >= 18 && age < 30) {
                // For example, a 25-year-old woman weighing 60 kg gives 14.7 × 60 + 496 = 1378, so
                // a bmr of 1300 returns 0.
                result =  (weight * 14.7f + 496 > bmr) ? 0 : 1;
            } else {
                result =  (weight * 8.7f + 820 > bmr) ? 0 : 1;
            }
        } else {
            if (age < 3) {
                result = (weight * 60.9f - 54 > bmr) ? 0 : 1;
            } else if (age >= 3 && age < 10) {
                result = (weight * 22.7f + 495 > bmr) ? 0 : 1;
            } else if (age >= 10 && age < 18) {
                result =  (weight * 17.5f + 651 > bmr) ? 0 : 1;
            } else if (age >= 18 && age < 30) {
                result =  (weight * 15.3f + 679 > bmr) ? 0 : 1;
            } else {
                result =  (weight * 11.6f + 879 > bmr) ? 0 : 1;
            }
        }
        return result;
    }
    /**
     * 获取身体年龄等级
     * @param age 年龄
     * @param bodyAge 身体年龄
     * @return 返回身体年龄等级：0:良好 1:标准 2：一般
     */
    public static int getBodyAgeStatus(float age, float bodyAge) {
        int result = 0;
        // Exact float equality means only an identical body age counts as standard; 30.1 against
        // 30 already gives 2.
        if (bodyAge < age) {
            result = 0;
        } else if (bodyAge == age) {
            result = 1;
        } else {
            result = 2;
        }
        return result;
    }
    /**
     * 获取脉搏等级
     * @param sex 性别
     * @return 返回脉搏等级范围
     */
    public static float[] getPPDivider(int sex) {
        // The bounds match getPpStatus, where both ends count as standard.
        float[] tempArray = new float[2];
        if (sex == 0||sex==2) {//女性
            tempArray[0] = 14f;
            tempArray[1] = 16f;
        } else {//男性
            tempArray[0] =16f;
            tempArray[1] = 18f;
        }
        return tempArray;
    }
    /**
     * 获取脉搏等级
     * @param sex 性别
     * @param pp 脉搏
     * @return 返回脉搏等级：0:慢 1:标准 2:快
     */
    public static int getPpStatus(int sex, float pp) {
        int result = 0;
        if (sex ==0 ||sex==2) {
            if (pp < 14f) {
                result = 0;
            } else if (pp >=14f && pp <= 16f) {
                result = 1;
            } else {
                result = 2;
            }
        } else {
            if (pp < 16f) {
                result = 0;
            } else if (pp >= 16f && pp <= 18f) {
                result = 1;
            } else {
                result = 2;
            }
        }
        return result;
    }

    /**
     * 获取肌肉量范围
     *
     * @param sex 性别
     * @return 返回肌肉量范围
     */
    public static float[] getRomDivider(float sex) {
        // Any sex other than 0, 1 or 2 leaves both entries at 0. getMuscleMassDivider scales these
        // by weight.
        float[] tempArray = new float[2];
        if (sex == 0f||sex==2f) {//女性
            tempArray[0] = 30f;
            tempArray[1] = 50f;
        } else if (sex ==1f) {//男性
            tempArray[0] = 40f;
            tempArray[1] = 60f;
        }
        return tempArray;
    }

    /**
     * 获取肌肉量等级
     *
     * @param sex 性别
     * @param rom 肌肉量
     * @return 返回肌肉量等级：0:偏低 1:标准 2:偏高
     */
    public static int getRomStatus(int sex, float rom) {
        // rom is compared directly with the same numbers getRomDivider returns, without scaling by
        // weight.
        int result = 0;
        if (sex == 0 || sex == 2) {
            if (rom < 30f) {
                result = 0;
            } else if (rom >= 30f && rom < 50f) {
                result = 1;
            } else if (rom >= 50f) {
                result = 2;
            }
        } else {
            if (rom < 40f) {
                result = 0;
            } else if (rom >= 40f && rom < 60f) {
                result = 1;
            } else if (rom >= 60f) {
                result = 2;
            }
        }
        return result;
    }

    /**
     * 获取紫外线等级
     *
     * @param uvi 紫外线
     * @return 返回紫外线等级:0 标准 1 较强 2 强
     */
    public static int getUviStatus(float uvi) {
        if (uvi < 9f)
            return 0;
        else if (uvi >= 9f && uvi < 14f)
            return 1;
        else if (uvi >= 14f)
            return 2;
        // Reached only for a NaN uvi, since the branches above cover every ordered value.
        return 0;
    }
    /**
     * 获取水分含量范围
     *
     * @param sex 性别
     * @return 返回水分含量范围
     */
    public static float[] getVwcDivider(float sex) {
        // Sex values other than 0, 1 or 2 leave both bounds at 0.
        float[] tempArray = new float[2];
        if (sex ==0f||sex ==2f) {//女性
            tempArray[0] = 45f;
            tempArray[1] = 60f;
        } else if (sex ==1f) {//男性
            tempArray[0] = 55f;
            tempArray[1] = 65f;
        }
        return tempArray;
    }
    /**
     * 获取水分含量等级
     *
     * @param age 年龄
     * @param sex 性别
     * @param vwc 水分含量
     * @return 返回水分含量等级:0 偏低 1 标准 2 偏高
     */
    public static int getVwcStatus(float age, int sex, float vwc) {
        int result = 0;
        // Sex values other than 0 and 2 use the male bounds here.
        if (sex ==0 || sex == 2) {
            if (vwc < 45f) {
                result = 0;
            } else if (vwc >= 45f && vwc < 60f) {
                result = 1;
            } else if (vwc >= 60f) {
                result = 2;
            }
        } else {
            if (vwc < 55f) {
                result = 0;
            } else if (vwc >= 55f && vwc < 65f) {
                result = 1;
            } else if (vwc >= 65f) {
                result = 2;
            }
        }
        return result;
    }
}
