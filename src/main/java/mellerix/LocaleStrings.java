/*
 * Maps command label numbers to fixed Russian labels; index 0 is null, so numbering starts at 1.
 */
package mellerix;

/**
 * Command labels by number.
 */
public class LocaleStrings {
   private static final String[] labels = {
      null, "Отправить", "Отмена", "Перейти", "Выбрать", "SMS", "Обновления", "Выход", "Назад"
   };

   public static String getLabel(int id) {
      return labels[id];
   }
}
