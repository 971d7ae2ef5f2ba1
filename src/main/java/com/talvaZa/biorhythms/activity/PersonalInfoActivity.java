/*
 * Lets the user create a new person profile or edit an existing one by choosing a name, one of
 * three sex options and a birthday, and shows the matching star sign as these change. onCreate
 * reads the intent extras to pick create or edit mode, prefills the form and sends clicks from the
 * back icon, the save button, the birthday field and the three sex rows to onClick. A birthday is
 * chosen in UserBirthDialogActivity and comes back through birthdayLauncher, which stores
 * birthYear, birthMonth and birthDay and the zodiac index that showXingZuoInfo then pairs with
 * selectedSex. Saving checks those shared fields, then either inserts a new Person with LitePal or
 * updates the stored one, and hands it back in an intent.
 */
package com.talvaZa.biorhythms.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.k1_2;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.fragment.app.o0_2;

import handler.ProgressHandler;

import com.talvaZa.biorhythms.R;
import com.talvaZa.biorhythms.Myutil.ChangeListener;
import com.talvaZa.biorhythms.Myutil.DateParam;
import com.talvaZa.biorhythms.Myutil.SessionHelper;
import com.talvaZa.biorhythms.Myutil.UserManager;
import com.talvaZa.biorhythms.Myutil.Utility;
import com.talvaZa.biorhythms.activity.base.BaseAppCompatActivity;
import com.talvaZa.biorhythms.pojo.Person;

import callback.ResultCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import l0.p2_2;
import l0.q2_2;
import l0.s2;

import locale.LocaleHelper;

import repository.StatusRepository;

import chart.ChartRenderer;

import org.litepal.LitePal;

/**
 * @Description 更新或添加人物信息界面
 */
public class PersonalInfoActivity extends BaseAppCompatActivity
        implements View.OnClickListener, ChangeListener {
    /**
     * A personId equal to this value sends a save down the create path instead of the update path.
     */
    public static final int DEFAULT_ID = 0;
    public boolean fromLogin;
    /**
     * The person fields are filled from the extras only when IS_FIRST_IN is false; otherwise they
     * stay at null or 0, and the form opens empty in create mode.
     */
    public String personName;
    public int personId;
    public int personSex;
    public int personYear;
    public int personMonth;
    public int personDay;
    /**
     * Sex codes used throughout: 1 and 2 select the two gendered name tables and 3 selects the
     * snowman row; showXingZuoInfo treats any other code like 3.
     */
    public int selectedSex = 1;//默认新增用户是"男性"

    /**
     * The birthday currently shown in the form; a 0 in any part means no birthday has been chosen
     * yet, and both the save checks and the picker's start date test for that.
     */
    public int birthYear;
    public int birthMonth;
    public int birthDay;

    public EditText nameEditText;
    public TextView birthdayTextView;
    public ImageView maleImageView;
    public ImageView femaleImageView;
    public ImageView snowmanImageView;
    public TextView titleTextView;//标题的文本视图

    public ImageFilterView xingzuoLogoImageView;
    public TextView xingzuoTextView;
    public TextView xingzuoRangeTextView;

    /**
     * Created once in onCreate and used only when a new Person is saved, so each screen opening
     * yields one identifier.
     */
    public String uuid;

    public boolean isFirstIn = false;
    public UserManager userManager;
    public ProgressHandler progressHandler;

    // 接收生日选择界面返回的日期
    public final ActivityResultLauncher<Intent> birthdayLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Any result other than RESULT_OK, or a missing intent or bundle, leaves the
                // previous birthday and star sign unchanged.
                if (result.getResultCode() == RESULT_OK) {
                    Intent intent = result.getData();
                    if (intent != null) {
                        Bundle bundle = intent.getExtras();
                        if (bundle != null) {
                            birthYear = bundle.getInt("bundleYear");
                            birthMonth = bundle.getInt("bundleMonth");
                            birthDay = bundle.getInt("bundleDay");

                            // Pads month and day to two digits by hand, so 1990, 3, 5 shows as
                            // 1990-03-05, the same shape onCreate writes for a prefilled birthday.
                            String birthday = birthYear + "-" + (birthMonth < 10 ? ("0" + birthMonth) : birthMonth) + "-" + (birthDay < 10 ? ("0" + birthDay) : birthDay);
                            birthdayTextView.setText(birthday);

                            // The index is stored before the sign is drawn so that later sex
                            // changes in onClick can redraw the sign without another lookup.
                            this.zodiacSignIndex = ChartRenderer.getZodiacIndex(birthMonth, birthDay, 1);

                            showXingZuoInfo(selectedSex, this.zodiacSignIndex);
                        }
                    }
                }
            });

    /**
     * -1 means no birthday has been chosen yet; showXingZuoInfo returns early on it, so tapping a
     * sex row before a birthday is set only changes the icons.
     */
    public int zodiacSignIndex = -1;//星座下标

    /**
     * 星座相关的基本信息的id
     */
    public final int[] xingzuoInfoId = new int[]{
            R.string.capricorn_range,
            R.string.aquarius_range,
            R.string.pisces_range,
            R.string.aries_range,
            R.string.taurus_range,
            R.string.gemini_range,
            R.string.cancer_range,
            R.string.leo_range,
            R.string.virgo_range,
            R.string.libra_range,
            R.string.scorpio_range,
            R.string.sagittarius_range
    };
    /**
     * 星座logo的图片的id
     */
    public final int[] xingzuoImageId = new int[]{
            R.mipmap.mojie_big,
            R.mipmap.shuiping_big,
            R.mipmap.shuangyu_big,
            R.mipmap.baiyang_big,
            R.mipmap.jinniu_big,
            R.mipmap.shuangzi_big,
            R.mipmap.juxie_big,
            R.mipmap.shizi_big,
            R.mipmap.chunv_big,
            R.mipmap.tiancheng_big,
            R.mipmap.tianxie_big,
            R.mipmap.sheshou_big
    };
    /**
     * 星座名的对应id,男生
     */
    public final int[] xingzuonameIdBoy = new int[]{
            R.string.mojienan,
            R.string.shuipingnan,
            R.string.shuangyunan,
            R.string.baiyangnan,
            R.string.jinniunan,
            R.string.shuangzinan,
            R.string.juxienan,
            R.string.shizinan,
            R.string.chunvnan,
            R.string.tianchengnan,
            R.string.tianxienan,
            R.string.sheshounan
    };
    /**
     * 星座名的对应id,女生
     */
    public final int[] xingzuonameIdGirl = new int[]{
            R.string.mojienv,
            R.string.shuipingnv,
            R.string.shuangyunv,
            R.string.baiyangnv,
            R.string.jinniunv,
            R.string.shuangzinv,
            R.string.juxienv,
            R.string.shizinv,
            R.string.chunvnv,
            R.string.tianchengnv,
            R.string.tianxienv,
            R.string.sheshounv
    };
    /**
     * 星座名的对应id,雪人
     */
    public final int[] xingzuonameIdPerson = new int[]{
            R.string.mojienp,
            R.string.shuipingnp,
            R.string.shuangyunp,
            R.string.baiyangnp,
            R.string.jinniunp,
            R.string.shuangzinp,
            R.string.juxienp,
            R.string.shizinp,
            R.string.chunvnp,
            R.string.tianchengnp,
            R.string.tianxienp,
            R.string.sheshounp
    };

    /**
     * 判断出生日期是否有效：年份在1900到2099之间，且日期早于今天
     *
     * @return true 表示日期有效，反之
     */
    public static boolean isValidBirthday(int year, int month, int day) {
        // Only years 1900 to 2099 pass; anything outside fails at once, before any date parsing.
        if (year < 1900) return false;
        if (year > 2099) return false;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getDefault());
        // Clearing the time of day sets currentDate to today's midnight, so a birthday of today is
        // not before it and fails; only dates up to yesterday pass.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date currentDate = calendar.getTime();
        // Month and day are not padded here; the default lenient SimpleDateFormat still reads a
        // value such as 1990-3-5 as 5 March 1990.
        String dateStr = year + "-" + month + "-" + day;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date selectedDate = null;
        try {
            selectedDate = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.clear();
        return selectedDate.before(currentDate);
    }

    public static void launchPersonalInfo(Context context, boolean fromLogin) {
        Intent intent = new Intent(context, PersonalInfoActivity.class);
        // Every launch through this method opens the screen in create mode, because onCreate
        // ignores the person extras when IS_FIRST_IN is true.
        intent.putExtra("IS_FIRST_IN", true);
        intent.putExtra("from login", fromLogin);
        context.startActivity(intent);
    }

    /**
     * 更新星座相关的文本信息，图片呈现,
     *
     * @param xingzuoIndex 表示星座的下标
     */
    public final void showXingZuoInfo(int sex, int xingzuoIndex) {
        // Without a chosen birthday there is no sign to show, so the sign views keep whatever they
        // already display.
        if (xingzuoIndex == -1) return;
        //按性别更新星座名
        if (sex == 2)
            xingzuoTextView.setText(xingzuonameIdGirl[xingzuoIndex]);
        else if (sex == 1)
            xingzuoTextView.setText(xingzuonameIdBoy[xingzuoIndex]);
        else xingzuoTextView.setText(xingzuonameIdPerson[xingzuoIndex]);
        //更新星座日期范围
        xingzuoRangeTextView.setText(xingzuoInfoId[xingzuoIndex]);
        //更新星座图片logo
        xingzuoLogoImageView.setImageResource(xingzuoImageId[xingzuoIndex]);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.drawable.modern_home_deep_gradient);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            k1_2.l(window);
        }

        setContentView(R.layout.activity_persional_info);

        Intent intent = getIntent();
        isFirstIn = intent.getBooleanExtra("IS_FIRST_IN", false);
        fromLogin = intent.getBooleanExtra("from login", false);

        // Read once and reused below to pick the status bar appearance.
        boolean isNightMode = Utility.isNightMode(getResources());
        Bundle bundle = intent.getExtras();

        userManager = UserManager.getInstance(getApplication());

        nameEditText = findViewById(R.id.personalinfo_body_name_editText);
        ImageView imageView = findViewById(R.id.personal_info_iv_back);
        DateParam currentUser = userManager.getCurrentUser();
        long userId = currentUser == null ? 0L : currentUser.userId;
        // The count of stored persons for the current user, or for user 0 when nobody is logged
        // in, decides what the top-left icon shows.
        long persionsInDB = StatusRepository.countPersons(userId);

        // With stored persons it is a back arrow; with none it is hidden unless the screen came
        // from login, where it becomes a logout icon. Its click handling in onClick still depends
        // only on fromLogin.
        if (persionsInDB > 0) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.mipmap.ic_back);
        } else if (!fromLogin) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.ic_logout);
        }

        // 按系统版本选择窗口外观控制实现，设置状态栏亮暗
        View decorView = window.getDecorView();
        int sdkInt = Build.VERSION.SDK_INT;
        (sdkInt >= 30 ? new s2(window) : sdkInt >= 26 ? new q2_2(window, decorView) : new p2_2(window, decorView))
                .H(!isNightMode);

        Button savebt = findViewById(R.id.personal_info_btn_save);//获取保存按钮
        titleTextView = findViewById(R.id.personal_info_tv_title);

        birthdayTextView = findViewById(R.id.userBirthTextView);
        birthdayTextView.setHint(getText(R.string.birthday_hint));//设置一开始hint的提示，等待输入

        LinearLayout llBoy = findViewById(R.id.personal_info_ll_boy);
        LinearLayout llGirl = findViewById(R.id.personal_info_ll_girl);
        LinearLayout llSnowMan = findViewById(R.id.personal_info_ll_snowman);
        maleImageView = findViewById(R.id.male_new);
        femaleImageView = findViewById(R.id.female_new);
        snowmanImageView = findViewById(R.id.snowman_new);
        xingzuoLogoImageView = findViewById(R.id.xingzuo_logo);
        xingzuoRangeTextView = findViewById(R.id.userStarTextView);
        xingzuoTextView = findViewById(R.id.xingzuo_tv);

        // In night mode the form background gets a theme color tint and the sign logo is dimmed to
        // 0.8 brightness.
        if (Utility.isNightMode(getResources())) {
            findViewById(R.id.personal_info_form_bg).setBackgroundTintList(
                    ColorStateList.valueOf(getResources().getColor(R.color.onViewBackgroundColor, getTheme())));
            xingzuoLogoImageView.setBrightness(0.8f);
        }

        imageView.setOnClickListener(this);
        savebt.setOnClickListener(this);
        birthdayTextView.setOnClickListener(this);
        llBoy.setOnClickListener(this);
        llGirl.setOnClickListener(this);
        llSnowMan.setOnClickListener(this);

        uuid = UUID.randomUUID().toString();

        //更新人物信息
        if (bundle != null) {
            // In edit mode the caller passes the stored person's values; a missing key reads as
            // null or 0, which later counts as no name or no birthday.
            if (!isFirstIn) {
                personId = bundle.getInt("personID");
                personName = bundle.getString("personName");
                personSex = bundle.getInt("personSex");
                personYear = bundle.getInt("personYear");
                personMonth = bundle.getInt("personMonth");
                personDay = bundle.getInt("personDay");
            }
        }

        nameEditText.setText(personName);

        // Matches the sex row icons to the loaded sex; any code other than 2 or 3, including 0
        // when nothing was passed, selects the first row and sets selectedSex to 1.
        if (personSex == 2) {
            selectedSex = 2;
            femaleImageView.setImageResource(R.mipmap.message_selected);
            maleImageView.setImageResource(R.mipmap.message_normal);
            snowmanImageView.setImageResource(R.mipmap.message_normal);
        } else if (personSex == 3) {
            selectedSex = 3;
            maleImageView.setImageResource(R.mipmap.message_normal);
            femaleImageView.setImageResource(R.mipmap.message_normal);
            snowmanImageView.setImageResource(R.mipmap.message_selected);
        } else {
            selectedSex = 1;
            maleImageView.setImageResource(R.mipmap.message_selected);
            femaleImageView.setImageResource(R.mipmap.message_normal);
            snowmanImageView.setImageResource(R.mipmap.message_normal);
        }

        // A birthday is prefilled only when all three parts are non-zero; it is then copied into
        // the birth fields so that saving and the picker start from it.
        if (!(personYear == 0 || personMonth == 0 || personDay == 0)) {
            String birthday = String.format(LocaleHelper.getPrimaryLocale(getResources().getConfiguration()),
                    "%d-%02d-%02d", personYear, personMonth, personDay);
            birthdayTextView.setText(birthday);
            birthYear = personYear;
            birthMonth = personMonth;
            birthDay = personDay;
            zodiacSignIndex = ChartRenderer.getZodiacIndex(birthMonth, birthDay, 1);
            this.showXingZuoInfo(selectedSex, zodiacSignIndex);
        }

        // A null name picks the create title, which covers create mode and an edit call that
        // passed no personName.
        titleTextView.setText(personName == null ? R.string.create_personal_info_title : R.string.edit_personal_info_title);
        t().a(this, backCallback);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Hides the keyboard and finishes the screen whenever it stops, so it is not kept in the
        // back stack once it is no longer visible.
        Utility.hideKeyboard(nameEditText);
        finishAfterTransition();
    }

    /**
     * 回调：统一弹出登录框
     */
    @Override
    public final void showLoginDialog(String str) {
        // The ProgressHandler is created on the first login request and reused after that; the
        // string argument is not used.
        if (progressHandler == null) {
            progressHandler = new ProgressHandler(2, this);
        }
        userManager.startLogin(null, 0, progressHandler, true);
    }

    @Override
    public final void showLoginPrompt() {
        // Does the same as showLoginDialog, sharing the single lazily created ProgressHandler.
        if (progressHandler == null) {
            progressHandler = new ProgressHandler(2, this);
        }
        userManager.startLogin(null, 0, progressHandler, true);
    }

    @Override
    public void onClick(View v) {
        Utility.hideKeyboard(v);

        int vid = v.getId();
        if (vid == R.id.personal_info_ll_boy) {
            // Each sex row acts only when it is not already selected: it updates selectedSex and
            // the three icons and redraws the star sign with the new sex's name table.
            if (selectedSex != 1) {
                selectedSex = 1;
                maleImageView.setImageResource(R.mipmap.message_selected);
                femaleImageView.setImageResource(R.mipmap.message_normal);
                snowmanImageView.setImageResource(R.mipmap.message_normal);
                showXingZuoInfo(1, zodiacSignIndex);
            }
        } else if (vid == R.id.personal_info_ll_girl) {
            if (selectedSex != 2) {
                selectedSex = 2;
                maleImageView.setImageResource(R.mipmap.message_normal);
                femaleImageView.setImageResource(R.mipmap.message_selected);
                snowmanImageView.setImageResource(R.mipmap.message_normal);
                showXingZuoInfo(2, zodiacSignIndex);
            }
        } else if (vid == R.id.personal_info_ll_snowman) {
            if (selectedSex != 3) {
                selectedSex = 3;
                maleImageView.setImageResource(R.mipmap.message_normal);
                femaleImageView.setImageResource(R.mipmap.message_normal);
                snowmanImageView.setImageResource(R.mipmap.message_selected);
                showXingZuoInfo(3, zodiacSignIndex);
            }
        } else if (vid == R.id.personal_info_iv_back) {
            // Only a screen opened from login does more than close: after ResultCallback runs, a
            // logged-in user with a current record is shown a date picker seeded with that
            // record's date, and anyone else is asked to log in.
            if (fromLogin) {
                new ResultCallback(this, 13).run();

                DateParam currentUser = userManager.getCurrentUser();

                if (SessionHelper.isLoggedIn() && currentUser != null) {
                    Utility.showDatePicker(currentUser.year, currentUser.month, currentUser.day, this, this);
                } else {
                    showLoginPrompt();
                }
            } else {
                finishAfterTransition();
            }
        } else if (vid == R.id.personal_info_btn_save) {
            // The name is trimmed before the 1 to 8 character check, so one of only spaces counts
            // as empty.
            String name = nameEditText.getText().toString().trim();

            Person newPerson;
            // Create mode applies when no person id was passed or the screen was opened as
            // first-in; both paths check the name, then whether a birthday was chosen, then
            // isValidBirthday, and show only the first failing message.
            if (personId == DEFAULT_ID || isFirstIn) {
                int alertMessage;
                if (name == null || name.isEmpty() || name.length() > 8) {
                    alertMessage = R.string.name_str_incorrect;
                } else if (birthYear == 0 || birthMonth == 0 || birthDay == 0) {
                    alertMessage = R.string.please_select_birthday;
                } else if (!isValidBirthday(birthYear, birthMonth, birthDay)) {
                    alertMessage = R.string.please_input_correct_birthday;
                } else {
                    DateParam dateParam = UserManager.getInstance(getApplication()).getCurrentUser();
                    // The new person is tied to the current user's id, or 0 when no user is logged
                    // in.
                    newPerson = new Person(name, uuid, birthYear, birthMonth, birthDay, selectedSex, dateParam == null ? 0L : dateParam.userId, 0L);
                    newPerson.save();
                    // A caller that expects a result gets the saved person with result code 100; a
                    // first-in screen opens MainActivity with the person instead.
                    if (!isFirstIn) {
                        Intent intent = new Intent();
                        intent.putExtra("return data key", newPerson);
                        setResult(100, intent);
                    } else {
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.putExtra("return data key", newPerson);
                        startActivity(intent);
                    }

                    finishAfterTransition();
                    return;
                }

                Utility.showToast(alertMessage);
                return;
            }

            int alertMessage;
            if (name == null || name.isEmpty() || name.length() > 8) {
                alertMessage = R.string.name_str_incorrect;
            } else if (birthYear == 0 || birthMonth == 0 || birthDay == 0) {
                alertMessage = R.string.please_select_birthday;
            } else if (!isValidBirthday(birthYear, birthMonth, birthDay)) {
                alertMessage = R.string.please_input_correct_birthday;
            } else {
                int id = personId;
                // Edit mode loads the stored record by personId and overwrites its name, birthday
                // and sex; a missing record skips the update and only shows the failure message.
                newPerson = LitePal.find(Person.class, id);
                if (newPerson != null) {
                    newPerson.setName(name);
                    newPerson.setYear(birthYear);
                    newPerson.setMonth(birthMonth);
                    newPerson.setDay(birthDay);
                    newPerson.setSex(selectedSex);
                    newPerson.update(newPerson.id);
                }

                if (newPerson != null) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("return data key", newPerson);
                    // The updated person goes back with RESULT_OK; the MainActivity component set
                    // on the intent does not matter here because it is only handed to setResult.
                    setResult(RESULT_OK, intent);
                    finishAfterTransition();
                } else {
                    Utility.showToast(R.string.update_person_failed);
                }

                return;
            }

            Utility.showToast(alertMessage);
        } else if (vid == R.id.userBirthTextView) {
            Intent intent = new Intent(this, UserBirthDialogActivity.class);

            Calendar now = Calendar.getInstance();
            int targetYear = now.get(Calendar.YEAR);
            // Calendar months start at 0, so adding 1 gives the picker a 1-based month; March is
            // read as 2 and passed as 3.
            int targetMonth = now.get(Calendar.MONTH) + 1;
            int targetDay = now.get(Calendar.DAY_OF_MONTH);
            // A chosen birthday takes the place of today's date as the picker's starting point.
            if (!(birthYear == 0 || birthMonth == 0 || birthDay == 0)) {
                targetYear = birthYear;
                targetMonth = birthMonth;
                targetDay = birthDay;
            }

            Bundle bundle = new Bundle();
            bundle.putInt("bundleYear", targetYear);
            bundle.putInt("bundleMonth", targetMonth);
            bundle.putInt("bundleDay", targetDay);
            intent.putExtras(bundle);

            // The result is handled by birthdayLauncher; the custom enter animation replaces the
            // default transition for the dialog.
            birthdayLauncher.launch(intent);
            overridePendingTransition(R.anim.dialog_enter, 0);
        }
    }

    public final o0_2 backCallback = new o0_2(this, 2, true);
}
