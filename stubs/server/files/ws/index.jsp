<!-- Stand-in for the app's web service (not available): a placeholder page. -->
<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>活动详情</title></head>
<body><h1>活动详情</h1><p>活动详情的内容。</p></body></html>
