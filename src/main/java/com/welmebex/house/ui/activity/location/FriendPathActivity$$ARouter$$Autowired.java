/*
 * ARouter injector that copies the userName, id and requestId String extras from the activity's
 * launch Intent into FriendPathActivity's package-visible fields. An extra that is absent leaves
 * its field null.
 */
package com.welmebex.house.ui.activity.location;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FriendPathActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a FriendPathActivity; any other object throws ClassCastException here.
    FriendPathActivity substitute = (FriendPathActivity)target;
    substitute.userName = substitute.getIntent().getStringExtra("userName");
    substitute.id = substitute.getIntent().getStringExtra("id");
    substitute.requestId = substitute.getIntent().getStringExtra("requestId");
  }
}
