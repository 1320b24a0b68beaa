/*
 * Fills MyPathActivity's year, month and date from intent extras of the same names, keeping each
 * field's current value when its extra is absent. The cast requires the target to be a
 * MyPathActivity.
 */
package com.welmebex.house.ui.activity.location;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MyPathActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MyPathActivity substitute = (MyPathActivity)target;
    substitute.year = substitute.getIntent().getIntExtra("year", substitute.year);
    substitute.month = substitute.getIntent().getIntExtra("month", substitute.month);
    substitute.date = substitute.getIntent().getIntExtra("date", substitute.date);
  }
}
